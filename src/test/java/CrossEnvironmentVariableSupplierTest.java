/*
 * Every check builds a fresh configuration through Example.configuration, with prefix
 * "arm-none-eabi-" and name "Debug". The compiler folder comes from a per-test temporary folder.
 * The expected PATH values join with ":" and need a file named make on PATH, so these tests expect
 * a Unix-like host that has make.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.toolchain.armnone.oss.setup.CrossEnvironmentVariableSupplier;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Asks the supplier as the host does, for a configuration built as the example builds it.
 */
public class CrossEnvironmentVariableSupplierTest
{
	/**
	 * Creates a new empty folder before each test and deletes it afterwards, so no bin folder
	 * carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CrossEnvironmentVariableSupplier supplier = new CrossEnvironmentVariableSupplier();

	/**
	 * Builds a new configuration on each call, so successive requests share no state beyond the
	 * supplier.
	 */
	private IBuildEnvironmentVariable variable( String name, String path ) throws BuildException
	{
		return supplier.getVariable( name, Example.configuration( path, "arm-none-eabi-", "Debug" ), null );
	}

	/**
	 * Fails fast when make is absent instead of comparing against null. For example, make in
	 * /usr/bin gives ":/usr/bin".
	 */
	private static String afterMake() throws Exception
	{
		String make = MCUBuildPlugin.getMakeLocation();
		assertTrue( new File( make, "make" ).isFile() );
		return ":" + make;
	}

	@Test
	public void pathPrependsCompilerFolderOrItsBinThenMakeFolder() throws Exception
	{
		File root = folder.getRoot();
		String afterMake = afterMake();
		IBuildEnvironmentVariable path = variable( "PATH", root.getPath() );
		// With the root /tmp/junit1 and no bin folder yet, the expected value is
		// "/tmp/junit1:/usr/bin".
		assertEquals( root.getAbsolutePath() + afterMake, path.getValue() );
		assertEquals( IBuildEnvironmentVariable.ENVVAR_PREPEND, path.getOperation() );
		// The same path now yields its bin subfolder, so the supplier checks for bin at request
		// time, not once.
		File bin = folder.newFolder( "bin" );
		assertEquals( bin.getAbsolutePath() + afterMake, variable( "PATH", root.getPath() ).getValue() );
	}

	@Test
	public void pathResolvesEnvironmentThenConfigurationVariables() throws Exception
	{
		// With HOME=/home/u this expects "/home/u/Debug:/usr/bin". That folder is not created, so
		// an unresolved-to-missing path is still passed through unchanged.
		assertEquals( System.getenv( "HOME" ) + "/Debug" + afterMake(), variable( "PATH", "${env_var:HOME}/${ConfigName}" ).getValue() );
	}

	@Test
	public void prefixReplacesWithOptionValue() throws Exception
	{
		IBuildEnvironmentVariable prefix = variable( "compiler_prefix", folder.getRoot().getPath() );
		assertEquals( "arm-none-eabi-", prefix.getValue() );
		// Replace (1), unlike PATH's prepend (3), so the option value overrides any prefix already
		// in the environment.
		assertEquals( IBuildEnvironmentVariable.ENVVAR_REPLACE, prefix.getOperation() );
	}

	@Test
	public void getVariablesSuppliesBoth() throws Exception
	{
		IConfiguration configuration = Example.configuration( folder.getRoot().getPath(), "arm-none-eabi-", "Debug" );
		// Collected into a set, so the order of the supplier's array does not matter.
		Set<String> names = Arrays.stream( supplier.getVariables( configuration, null ) ).map( IBuildEnvironmentVariable::getName ).collect( Collectors.toSet() );
		assertEquals( Set.of( "PATH", "compiler_prefix" ), names );
	}

	@Test
	public void unsuppliedNameOrMissingToolChainGivesNothing() throws Exception
	{
		assertNull( variable( "LIB", folder.getRoot().getPath() ) );
		// "Path" giving null shows that names are matched case-sensitively.
		assertNull( variable( "Path", folder.getRoot().getPath() ) );
		IConfiguration noToolChain = Example.configuration( "Debug", null );
		// ToolChainHelper throws BuildException for this configuration; these asserts show the
		// supplier answers null or an empty array instead of passing it on.
		assertNull( supplier.getVariable( "PATH", noToolChain, null ) );
		assertNull( supplier.getVariable( "compiler_prefix", noToolChain, null ) );
		assertEquals( 0, supplier.getVariables( noToolChain, null ).length );
	}
}
