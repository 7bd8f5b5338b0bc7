/*
 * Sends the throwable, with its message and stack trace, at SEVERE to the java.util.logging logger
 * named by the plug-in id.
 */
package com.st.stm32cube.common.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs failures under the id of the plug-in that met them.
 */
public class MCULoggerPlugin
{

	public static void logException( String pluginId, Throwable e )
	{
		Logger.getLogger( pluginId ).log( Level.SEVERE, e.getMessage(), e );
	}
}
