// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration
{
	String getName();

	IToolChain getToolChain();
}
