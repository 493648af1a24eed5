/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.daldetor.reorg;

public class test
{
  public test()
  {
  }
}
