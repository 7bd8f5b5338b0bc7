// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.managedbuilder.envvar;

public interface IBuildEnvironmentVariable
{
	int ENVVAR_REPLACE = 1;
	int ENVVAR_PREPEND = 3;

	String getName();

	String getValue();

	int getOperation();

	String getDelimiter();
}
