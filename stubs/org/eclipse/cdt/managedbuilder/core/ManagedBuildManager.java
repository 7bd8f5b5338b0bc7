// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class ManagedBuildManager
{
	public static ICConfigurationDescription getDescriptionForConfiguration( IConfiguration configuration )
	{
		return configuration::getName;
	}
}
