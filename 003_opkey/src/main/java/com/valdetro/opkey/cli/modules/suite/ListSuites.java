/*
 * Prints the name and path of each suite in a named project, as a command belonging to a parent
 * module. The caller supplies credentials through setConnector and the project name through
 * setProjectName, and then calls Run. Run resolves the project id by name, fetches that project's
 * suites and writes one line per suite to standard output. The command declares no arguments and
 * reports that it needs both authentication and a project.
 */
package com.valdetro.opkey.cli.modules.suite;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This class responsible to list the Opkey suites of the current project
 */
public class ListSuites implements ICommand {

    private final IModule _parentModule;
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    /**
     * Created by setConnector and null until then, so Run depends on that call coming first.
     */
    private OpKeyConnector _connector;

    public ListSuites(IModule module) {
        _parentModule = module;
    }


    @Override
    public String getName() {
        return "list-files";
    }

    @Override
    public String Description() {
        return "Shows all Suites available in current project.";
    }

    @Override
    public IArgument[] getArguments() {
        return _arguments.toArray(new IArgument[_arguments.size()]);
    }

    @Override
    public IModule getModule() {
        return _parentModule;
    }

    /**
     * It prints name and path of every suite in the project
     */
    @Override
    public Boolean Run() {
		UUID projectId = null;
        try {
			 // REST errors from either lookup are printed and turned into a false result; other
			 // exceptions are not caught here.
			 projectId = _connector.GetProjectByName(_projectName).getProjectId();
			 for (OpKeySuiteView st:_connector.GetALLSuites(projectId))
			 {
				 System.out.println("Name : " + st.getSuiteName() + " , Path: " + st.getSuitePath());
			 }
        } catch (OpKeyRestException e) {
            System.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public Boolean needsAuthentication() {
        return true;
    }

    @Override
    public void setConnector(String host, String user, String pass) {
        _connector = new OpKeyConnector(host, user, pass);
    }

    @Override
    public Boolean needsProject() {
        return true;
    }

    @Override
    public void setProjectName(String projectName) {
        _projectName = projectName;
    }
 
    /**
     * Set through setProjectName and read by Run to look up the project id.
     */
    public String _projectName = null;
}
