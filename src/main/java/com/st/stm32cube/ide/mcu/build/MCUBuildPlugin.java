/*
 * Gives the plug-in id as this class's package name, "com.st.stm32cube.ide.mcu.build". It finds
 * make by walking the PATH entries in order, so the first folder holding a regular file named make
 * (make.exe on Windows) wins.
 */
package com.st.stm32cube.ide.mcu.build;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.Platform;

/**
 * The build plug-in: its id, and where make is found.
 */
public class MCUBuildPlugin
{

	public static String getUniqueIdentifier()
	{
		return MCUBuildPlugin.class.getPackageName();
	}

	/**
	 * The folder of the first make on the system PATH, or null when there is none.
	 */
	public static String getMakeLocation() throws URISyntaxException, IOException, InterruptedException
	{
		String make = Platform.getOS().equals(Platform.OS_WIN32) ? "make.exe" : "make";
		String path = System.getenv( "PATH" );
		if( path == null )
		{
			return null;
		}
		for( String folder : path.split( File.pathSeparator ) )
		{
			// isFile skips a directory that happens to be named make; whether the file can be
			// executed is not checked.
			if( new File( folder, make ).isFile() )
			{
				return folder;
			}
		}
		return null;
	}
}
