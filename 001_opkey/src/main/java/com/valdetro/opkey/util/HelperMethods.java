package com.valdetro.opkey.util;

import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeyLocalExecution;
import com.valdetro.opkey.model.OpKeyStopSession;

import java.util.List;
import java.util.UUID;

public class HelperMethods {
	/**
	 * Copies each argument into a new model with no checks, so null values are stored as passed,
	 * including the boxed Booleans.
	 */
	public static OpKeyLocalExecution getLocalExecutionModel(UUID projectId, UUID suiteId, UUID agentId, UUID pluginId, String buildName, String sessionName,
			SnapFrequency snapFreq, SnapQuality snapQual, ReportTypes reportType, int stepTimeOut , List<GlobalVariableDTO> GVs,Boolean tMTUpdate,Boolean applySkipEmptyData,ContinueOnErrorSettings continueErrSettings) {
		
		OpKeyLocalExecution localExecutionModel = new OpKeyLocalExecution();
		
		localExecutionModel.setProjectId(projectId);
		// The setter is spelled setSutieId, but it receives the suite id.
		localExecutionModel.setSutieId(suiteId);
		localExecutionModel.setAgentId(agentId);
		localExecutionModel.setPluginId(pluginId);
		localExecutionModel.setBuildName(buildName);
		localExecutionModel.setSessionName(sessionName);
		localExecutionModel.setSnapFreq(snapFreq);
		localExecutionModel.setSnapQual(snapQual);
		localExecutionModel.setReportType(reportType);
		localExecutionModel.setStepTimeOut(stepTimeOut);
		localExecutionModel.setGVs(GVs);
		localExecutionModel.setTMTUpdate(tMTUpdate);
		localExecutionModel.setApplySkipEmptyDataStep(applySkipEmptyData);
		localExecutionModel.setContinueOnErrorSettings(continueErrSettings);
		

		return localExecutionModel;
	}
	
	/**
	 * Builds a new stop request on each call from the project id and the build and session names.
	 */
	public static OpKeyStopSession getStopExecutionDTO(UUID projectId, String buildName, String sessionName)
	{
		
		OpKeyStopSession StopExecutionDTO = new OpKeyStopSession();
		
		StopExecutionDTO.setProjectId(projectId);
		StopExecutionDTO.setBuildName(buildName);
		StopExecutionDTO.setSessionName(sessionName);
		
		return StopExecutionDTO;
		
	}
	
	/**
	 * Each call returns a new object, so callers can change one result without touching another.
	 */
	public static GlobalVariableDTO getGlobalVariableDTO(String Name, String value)
	{
		
		GlobalVariableDTO GlobalVariableDTO = new GlobalVariableDTO();
		
		GlobalVariableDTO.setName(Name);
		GlobalVariableDTO.setValue(value);
		
		
		return GlobalVariableDTO;
		
	}

}
