package com.valdetro.opkey.module;

import com.valdetro.opkey.cli.modules.GlobalVariableModule;
import com.valdetro.opkey.cli.modules.ProjectModule;
import com.valdetro.opkey.cli.modules.ResultModule;
import com.valdetro.opkey.cli.modules.SuiteModule;

public class Modules {
	
	/**
	 * This order sets usage output order and lookup order; each Modules instance builds new module
	 * objects.
	 */
	private IModule[] _modules = new IModule[] {
			new ProjectModule(),
			new SuiteModule(),
			new GlobalVariableModule(),
			new ResultModule(),
			};
	
	public IModule[] getModules(){
		return _modules;
	}

}
