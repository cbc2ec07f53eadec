/*
 * Static factories that build the request objects for starting a local execution, stopping a
 * session and passing a global variable. Each creates a new object, copies its arguments in
 * through setters and returns it.
 */
package com.valdetro.opkey.util;

import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeyLocalExecution;
import com.valdetro.opkey.model.OpKeyStopSession;

import java.util.List;
import java.util.UUID;

public class HelperMethods {


    /**
     * Maps each argument onto the matching setter, one to one.
     */
    public static OpKeyLocalExecution getLocalExecutionModel(UUID ProjectId, UUID SutieId, UUID AgentId, UUID PluginId,
                                                             String BuildName,String SessionName,SnapFrequency snapFreq,
                                                             SnapQuality SnapQual,ReportTypes ReportType,int stepTimeOut,
                                                             List<GlobalVariableDTO> GVs,Boolean TMTUpdate,
                                                             Boolean applySkipEmptyData, ContinueOnErrorSettings continueErrSettings,
                                                             JobType jobType){
        OpKeyLocalExecution localExecutionModel = new OpKeyLocalExecution();
        localExecutionModel.setProjectId(ProjectId);
        localExecutionModel.setSutieId(SutieId);
        localExecutionModel.setAgentId(AgentId);
        localExecutionModel.setPluginId(PluginId);
        localExecutionModel.setBuildName(BuildName);
        localExecutionModel.setSessionName(SessionName);
        localExecutionModel.setSnapFreq(snapFreq);
        localExecutionModel.setSnapQual(SnapQual);
        localExecutionModel.setReportType(ReportType);
        localExecutionModel.setStepTimeOut(stepTimeOut);
        // The new model's list starts empty, so after this call it holds exactly the given
        // elements in a separate list; a null GVs throws NullPointerException.
        localExecutionModel.setGVs(GVs);
        localExecutionModel.setTMTUpdate(TMTUpdate);
        localExecutionModel.setApplySkipEmptyDataStep(applySkipEmptyData);
        localExecutionModel.setContinueOnErrorSettings(continueErrSettings);
        // Stores the enum constant's name, since JobType does not override toString:
        // JobType.TestCycle becomes "TestCycle". A null jobType throws NullPointerException here.
        localExecutionModel.setJobType(jobType.toString());
        return localExecutionModel;
    }

    /**
     * Carries only the project id and the build and session names.
     */
    public static OpKeyStopSession getStopExecutionDTO(UUID projectId, String BuildName, String SessionName) {
        OpKeyStopSession StopExecutionDTO = new OpKeyStopSession();
        StopExecutionDTO.setProjectId(projectId);
        StopExecutionDTO.setBuildName(BuildName);
        StopExecutionDTO.setSessionName(SessionName);
        return StopExecutionDTO;
    }

    /**
     * Pairs one name with one value; getLocalExecutionModel takes a list of these objects.
     */
    public static GlobalVariableDTO getGlobalVariableDTO(String Name, String value) {
        GlobalVariableDTO GlobalVariableDTO = new GlobalVariableDTO();
        GlobalVariableDTO.setName(Name);
        GlobalVariableDTO.setValue(value);
        return GlobalVariableDTO;
    }
}
