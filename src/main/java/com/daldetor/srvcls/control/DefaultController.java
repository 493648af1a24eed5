package com.daldetor.srvcls.control;

import org.apache.log4j.LogManager;

/**
 * Base of the programs: configures log4j when created, and shuts it down in terminate().
 */
public class DefaultController extends SuperController
{
  public DefaultController()
  { initLog();
  }

  public void terminate()
  { LogManager.shutdown();
  }
}
