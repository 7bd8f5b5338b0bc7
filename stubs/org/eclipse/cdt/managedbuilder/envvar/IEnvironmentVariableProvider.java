// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.managedbuilder.envvar;

public interface IEnvironmentVariableProvider
{
}
