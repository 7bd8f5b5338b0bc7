/*
 * Builds a host-like configuration from plain values and prints what
 * CrossEnvironmentVariableSupplier answers for it. main hands the first three arguments to
 * configuration(path, prefix, name). That method creates an anonymous tool chain whose option
 * lookup reads a map, wraps it in a configuration, asks ToolChainHelper for the option ids, and
 * only then fills the map. The ids come from the tool chain's id, so the map must stay empty until
 * the configuration exists. Nothing is cached, so each call gives an independent configuration.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper.ToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.armnone.oss.setup.CrossEnvironmentVariableSupplier;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

/**
 * Does the host's part: builds one configuration from the arguments and asks the supplier for its variables.
 * Arguments: compiler path option, compiler prefix option, configuration name, then variable names (none: all).
 */
public class Example
{

	public static void main( String[] args ) throws BuildException
	{
		// Needs at least three arguments; fewer throw ArrayIndexOutOfBoundsException before any
		// output.
		IConfiguration configuration = configuration( args[0], args[1], args[2] );
		CrossEnvironmentVariableSupplier supplier = new CrossEnvironmentVariableSupplier();
		// With exactly three arguments everything is listed, and the loop below copies the empty
		// range 3..3, so it prints nothing more.
		if( args.length == 3 )
		{
			Arrays.stream( supplier.getVariables( configuration, null ) ).forEach( Example::print );
		}
		// For example, "/opt/gcc arm-none-eabi- Debug PATH LIB" gives ["PATH", "LIB"], and only
		// those are queried.
		for( String name : Arrays.copyOfRange( args, 3, args.length ) )
		{
			IBuildEnvironmentVariable variable = supplier.getVariable( name, configuration, null );
			// Null covers names the supplier does not know (compared case-sensitively, as the test
			// shows) and configurations without a tool chain.
			if( variable == null )
			{
				System.out.println( name + " not supplied" );
			}
			else
			{
				print( variable );
			}
		}
	}

	private static void print( IBuildEnvironmentVariable variable )
	{
		// The operation is printed as its int, such as 1 for replace or 3 for prepend.
		System.out.println( variable.getName() + " (operation " + variable.getOperation() + ") = " + variable.getValue() );
	}

	/**
	 * A configuration whose tool chain holds the two options under the ids that ToolChainHelper gives.
	 */
	static IConfiguration configuration( String path, String prefix, String name ) throws BuildException
	{
		// Holds no entries until the ids are known, so a lookup before then returns null.
		Map<String, IOption> options = new HashMap<String, IOption>();
		IConfiguration configuration = configuration( name, new IToolChain()
		{
			public String getId()
			{
				return "example.toolchain";
			}

			// Keys are the tool chain id plus a suffix, here "example.toolchain.option.path" and
			// "example.toolchain.option.prefix".
			public IOption getOptionBySuperClassId( String id )
			{
				return options.get( id );
			}
		} );
		// Cannot throw here, because the tool chain given above is never null.
		ToolChainInfo info = ToolChainHelper.getToolChainInfo( configuration );
		// IOption has one method, so a lambda serves; the raw string is returned, and any ${...}
		// references are left for the supplier to resolve.
		options.put( info.getBuildOptionPathId(), () -> path );
		options.put( info.getBuildOptionPrefixId(), () -> prefix );
		return configuration;
	}

	/**
	 * The tool chain may be null; the test uses that to build a configuration without one.
	 */
	static IConfiguration configuration( String name, IToolChain toolchain )
	{
		return new IConfiguration()
		{
			public String getName()
			{
				return name;
			}

			public IToolChain getToolChain()
			{
				return toolchain;
			}
		};
	}
}
