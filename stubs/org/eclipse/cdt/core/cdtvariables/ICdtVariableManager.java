// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface ICdtVariableManager
{
	String resolveValue( String value, String nonexistentMacrosValue, String listDelimiter, ICConfigurationDescription cfg ) throws CdtVariableException;
}
