// Stand-in for the host's string variables, Eclipse's org.eclipse.core.variables, with only what this project calls.
package org.eclipse.core.variables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariablesPlugin
{
	private static final VariablesPlugin plugin = new VariablesPlugin();
	private static final Pattern envVar = Pattern.compile( "\\$\\{env_var:([^}]*)\\}" );

	public static VariablesPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * reportUndefinedVariables is ignored here; Eclipse throws CoreException for undefined
	 * references when it is true.
	 */
	public IStringVariableManager getStringVariableManager()
	{
		// Only env_var is known here; other references and unset variables stay in the text.
		return ( expression, reportUndefinedVariables ) -> envVar.matcher( expression ).replaceAll( match ->
		{
			String value = System.getenv( match.group( 1 ) );
			return Matcher.quoteReplacement( value != null ? value : match.group() );
		} );
	}
}
