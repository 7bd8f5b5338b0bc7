/*
 * Supplies two build environment variables for a CDT managed-build configuration. PATH is
 * prepended with the compiler directory and the make directory, and compiler_prefix is replaced
 * with the toolchain's prefix option. getVariable builds only the variable whose name matches,
 * while getVariables builds both. Each variable is created fresh from the configuration on every
 * call, reading toolchain options whose ids come from ToolChainHelper. A BuildException during
 * creation is logged, and that variable is then returned as null or left out of the array.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.oss.setup;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.VariablesPlugin;

public class CrossEnvironmentVariableSupplier implements IConfigurationEnvironmentVariableSupplier
{

	/**
	 * PATH entry holding the resolved compiler and make directories; makePath may be null when the
	 * make location could not be found.
	 */
	private static class PathEnvironmentVariable implements IBuildEnvironmentVariable
	{
		public static String name="PATH";
		private File gccPath;
		private File makePath;
		private PathEnvironmentVariable( File gccPath, File makePath )
		{
			this.gccPath = gccPath;
			this.makePath = makePath;
		}

		public static PathEnvironmentVariable create( IConfiguration configuration ) throws BuildException
		{
			IToolChain toolchain = configuration.getToolChain();

			IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(configuration).getBuildOptionPathId());
			String pathCompiler = (String) option.getValue();
			// References are resolved in two stages. First the Eclipse string variable manager
			// runs with undefined-variable reporting off, so unknown references stay in the text.
			// If any "${" remains, the CDT manager resolves the rest against this configuration's
			// description.
			if( pathCompiler.contains( "${" ) ) 
			{
				// Some environment variables are supported natively in eclipse 
				try 
				{
					pathCompiler = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution( pathCompiler, false );
				} 
				catch (CoreException e) 
				{
					MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
				}
				if( pathCompiler.contains( "${" ) ) 
				{
					// Try to do the substitution of config/eclipse specific variables
					ICdtVariableManager mngr = CCorePlugin.getDefault().getCdtVariableManager();
					try 
					{
						String resolvedPath = mngr.resolveValue( pathCompiler, "", null, ManagedBuildManager.getDescriptionForConfiguration(configuration) );
						// A null or empty CDT result keeps the partly resolved string from the
						// first stage instead of wiping the path.
						if(resolvedPath!=null && !resolvedPath.isEmpty()) 
						{
							pathCompiler = resolvedPath;
						}
					} 
					catch (CdtVariableException e) 
					{
						MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
					}
				}
			}
			File gccRoot = new File( pathCompiler );
			File bin = new File( gccRoot, "bin" );
			// The path is narrowed to its bin subdirectory only when one exists. For example,
			// "/opt/gcc" becomes "/opt/gcc/bin" if that directory exists, and otherwise stays
			// "/opt/gcc".
			if( bin.isDirectory() )
			{
				gccRoot = bin;
			}
			// Any failure locating make is logged and leaves makePath null, so PATH then carries
			// only the compiler directory.
			String makePath = null;
			try{
				makePath = MCUBuildPlugin.getMakeLocation();
			} catch (URISyntaxException e) 
			{
				MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
			} 
			catch (IOException e) 
			{
				MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
			} 
			catch (OperationCanceledException e) 
			{
				MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
			} 
			catch (IllegalArgumentException e) 
			{
				MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
			} 
			catch (InterruptedException e) 
			{
				MCULoggerPlugin.logException( MCUBuildPlugin.getUniqueIdentifier(), e );
			}
			File makeRoot = null;
			if( makePath!= null ) 
			{
				makeRoot = new File( makePath );
				File makeBin = new File( makeRoot, "bin" );
				if( makeBin.isDirectory() )
				{
					makeRoot = makeBin;
				}
			}
			return new PathEnvironmentVariable(gccRoot, makeRoot );
		}

		public static boolean isVar(String name)
		{
			// On Windows, environment names are case-insensitive, so "Path" also matches; other
			// systems need the exact name "PATH".
			return Platform.getOS().equals(Platform.OS_WIN32) ? name.equalsIgnoreCase(PathEnvironmentVariable.name) : name.equals(PathEnvironmentVariable.name);
		}

		@Override
		public String getDelimiter()
		{
			return Platform.getOS().equals(Platform.OS_WIN32) ? ";" : ":";
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public int getOperation()
		{
			// Prepending puts these directories ahead of the existing PATH, so their tools are
			// found before others of the same name.
			return IBuildEnvironmentVariable.ENVVAR_PREPEND;
		}

		@Override
		public String getValue()
		{
			// Joins the directories with the platform delimiter. For example, on Linux,
			// /opt/gcc/bin and /opt/make/bin give "/opt/gcc/bin:/opt/make/bin".
			String value = "";
			if( gccPath != null )
			{
				value += gccPath.getAbsolutePath();
			}
			if( makePath != null ) 
			{
				value += getDelimiter() + makePath.getAbsolutePath();
			}
			return value;
		}

	}


	/**
	 * Single-valued variable set to the toolchain's compiler prefix option.
	 */
	private static class PrefixEnvironmentVariable implements IBuildEnvironmentVariable 
	{

		private String prefix;
		public static String name="compiler_prefix";

		private PrefixEnvironmentVariable( String prefix ){
			this.prefix = prefix;
		}

		public static PrefixEnvironmentVariable create( IConfiguration configuration ) throws BuildException 
		{
			IToolChain toolchain = configuration.getToolChain();

			IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(configuration).getBuildOptionPrefixId());
			String prefixCompiler = (String) option.getValue();
			return new PrefixEnvironmentVariable( prefixCompiler );
		}

		public static boolean isVar(String name)
		{
			return name.equals( PrefixEnvironmentVariable.name);
		}

		@Override
		public String getDelimiter() 
		{
			// No delimiter is given because the value replaces the whole variable rather than
			// being joined to a list.
			return null;
		}

		@Override
		public String getName() 
		{
			return name;
		}

		@Override
		public int getOperation() 
		{
			return IBuildEnvironmentVariable.ENVVAR_REPLACE;
		}

		@Override
		public String getValue() 
		{
			return prefix;
		}

	}

	/**
	 * Returns null for any name other than PATH or compiler_prefix, and also when building the
	 * matched variable throws BuildException.
	 */
	public IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration, IEnvironmentVariableProvider provider) 
	{
		try
		{
			if( PathEnvironmentVariable.isVar(variableName) )
			{
				return PathEnvironmentVariable.create(configuration);
			} 
			else if( PrefixEnvironmentVariable.isVar(variableName) ) 
			{
				return PrefixEnvironmentVariable.create(configuration);
			}
		}
		catch( BuildException e )
		{
			MCULoggerPlugin.logException( "com.st.stm32cube.ide.mcu.toolchain.arm-none.oss", e );
		}
		return null;
	}

	public IBuildEnvironmentVariable[] getVariables(IConfiguration configuration, IEnvironmentVariableProvider provider) 
	{
		// A HashSet is used, so the order of the returned array is not the order of insertion.
		HashSet<IBuildEnvironmentVariable> envVars = new HashSet<IBuildEnvironmentVariable>();
        try
        {
            envVars.add(PathEnvironmentVariable.create(configuration));
        }
        catch( BuildException e )
        {
        	MCULoggerPlugin.logException( "com.st.stm32cube.ide.mcu.toolchain.arm-none.oss", e );
        }
        // Each variable is created in its own try block, so a failure building PATH still lets
        // compiler_prefix be returned, and the other way round.
        try
        {
            envVars.add(PrefixEnvironmentVariable.create(configuration));
        }
        catch( BuildException e )
        {
        	MCULoggerPlugin.logException( "com.st.stm32cube.ide.mcu.toolchain.arm-none.oss", e );
        }
        return envVars.toArray(new IBuildEnvironmentVariable[envVars.size()]);
	}
}
