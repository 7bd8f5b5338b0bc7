/*
 * Derives the superclass ids of the path and prefix options by appending fixed suffixes to the
 * configuration's tool chain id. For example, the id "example.toolchain" gives
 * "example.toolchain.option.path" and "example.toolchain.option.prefix". ToolChainInfo keeps only
 * the id, so the strings are rebuilt on every call.
 */
package com.st.stm32cube.ide.mcu.toolchain;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * Names the options of a configuration's tool chain.
 */
public class ToolChainHelper
{

	public static class ToolChainInfo
	{
		private String toolChainId;

		/**
		 * Private, so instances come only from getToolChainInfo, after its null check on the tool
		 * chain.
		 */
		private ToolChainInfo( String toolChainId )
		{
			this.toolChainId = toolChainId;
		}

		/**
		 * Superclass id of the option that holds the compiler's folder.
		 */
		public String getBuildOptionPathId()
		{
			return toolChainId + ".option.path";
		}

		/**
		 * Superclass id of the option that holds the compiler's prefix, such as "arm-none-eabi-".
		 */
		public String getBuildOptionPrefixId()
		{
			return toolChainId + ".option.prefix";
		}
	}

	public static ToolChainInfo getToolChainInfo( IConfiguration configuration ) throws BuildException
	{
		IToolChain toolchain = configuration.getToolChain();
		// Without a tool chain there are no options to read, so the lookup fails.
		if( toolchain == null )
		{
			throw new BuildException( "No tool chain in configuration " + configuration.getName() );
		}
		// The id is read once, when the info is made; later changes to the tool chain do not reach
		// it.
		return new ToolChainInfo( toolchain.getId() );
	}
}
