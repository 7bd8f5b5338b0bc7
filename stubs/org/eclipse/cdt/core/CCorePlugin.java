// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;

public class CCorePlugin
{
	private static final CCorePlugin plugin = new CCorePlugin();
	private static final Pattern reference = Pattern.compile( "\\$\\{([^}]*)\\}" );

	public static CCorePlugin getDefault()
	{
		return plugin;
	}

	public ICdtVariableManager getCdtVariableManager()
	{
		// Only the configuration's name is known here; any other reference takes the caller's value for unknown ones.
		return ( value, nonexistentMacrosValue, listDelimiter, cfg ) -> reference.matcher( value ).replaceAll(
				match -> Matcher.quoteReplacement( match.group( 1 ).equals( "ConfigName" ) ? cfg.getName() : nonexistentMacrosValue ) );
	}
}
