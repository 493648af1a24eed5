/*
 * Reads a text file line by line and prints each apostrophe-separated segment on its own output
 * line. read does nothing when checkDatei finds no regular file at the path, and main runs it on
 * one fixed Windows path.
 */
package com.daldetor.srvcls.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileEDI {
	
	public void read(String datei) throws IOException
	{
		String line = null;
		if (checkDatei(datei)==true)
		{
			FileReader fr = new FileReader(datei);
			BufferedReader br = new BufferedReader(fr);
			
			while (br.ready())
			{
				line = br.readLine();
				String[] werte = line.split("'");
				
				for (int i=0; i<werte.length; i++)
				{
					System.out.println(werte[i]);
				}
			}
						
			br.close();
			fr.close();
		}
	}
	
	protected boolean checkDatei(String datei)
	{
		File fileobj = new File(datei);
		if (fileobj.exists()==false || fileobj.isFile()==false) {
			return false;
		}
		return true;
	}
	
	public static void main(String[] args) {
		try {
			FileEDI k = new FileEDI();
			k.read("c:\\temp\\edi.dat");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
