// Stand-in for the host's string variables, Eclipse's org.eclipse.core.variables, with only what this project calls.
package org.eclipse.core.variables;

import org.eclipse.core.runtime.CoreException;

public interface IStringVariableManager
{
	String performStringSubstitution( String expression, boolean reportUndefinedVariables ) throws CoreException;
}
