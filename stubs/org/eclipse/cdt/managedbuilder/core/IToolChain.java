// Stand-in for the host, Eclipse CDT, with only what this project calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain
{
	String getId();

	IOption getOptionBySuperClassId( String id );
}
