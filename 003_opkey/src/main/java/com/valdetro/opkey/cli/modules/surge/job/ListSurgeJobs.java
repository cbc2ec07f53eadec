/*
 * Prints the name and path of every surge job in one project to standard output. The caller must
 * call setConnector and setProjectName before Run. Run resolves the project name to its id, then
 * asks the connector for that project's surge jobs. The command registers no arguments, so
 * getArguments returns an empty array.
 */
package com.valdetro.opkey.cli.modules.surge.job;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListSurgeJobs implements ICommand {

    private final IModule _parentModule;
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    /**
     * Null until setConnector runs, and Run uses it straight away, so setConnector must be called
     * first.
     */
    private OpKeyConnector _connector;    
    public String _projectName = null;

    public ListSurgeJobs(IModule module)
    {
        _parentModule = module;
    }


    public String getName() {
         return "list-surge-jobs";
    }

    public String Description() {
        return "Shows all surge jobs available in current project.";
    }

    public IArgument[] getArguments() {
        return _arguments.toArray(new IArgument[_arguments.size()]);
    }

    public IModule getModule() {
        return _parentModule;
    }

    /**
     * Returns true once every job is printed. A REST failure in either the project lookup or the
     * job listing prints its message and returns false.
     */
    public Boolean Run() {
        UUID projectId = null;
        try {
            projectId = _connector.GetProjectByName(_projectName).getProjectId();
            for (OpKeySuiteView st: _connector.GetALLSurgeJobs(projectId))
            {
                System.out.println("Name : " + st.getSuiteName() + " , Path: "+ st.getSuitePath());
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

    public void setConnector(String host, String user, String pass)
    {
        _connector = new OpKeyConnector(host, user, pass);
    }

    @Override
    public Boolean needsProject() {
        return true;
    }

    @Override
    public void setProjectName(String projectName) {
        this._projectName = projectName;
    }
}
