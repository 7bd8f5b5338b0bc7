// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription
{
	String getName();
}
