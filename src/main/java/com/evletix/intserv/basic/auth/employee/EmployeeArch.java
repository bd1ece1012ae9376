package com.evletix.intserv.basic.auth.employee;

import com.evletix.intserv.basic.util.exception.AppException;

import java.util.List;
import java.util.Map;

/**
 * 员工、柜员及代理人信息提取接口
 * 
 */
public interface EmployeeArch {
	
	/**
	 * 提取员工信息方法
	 * @param empNo    员工号
	 * @param comCode  机构
	 * @param orgType  机构类型
	 * @param bankorgCode  对接行机构码
	 * @return 员工信息
	 * @throws AppException
	 */
	public ISBankEmployee getBankEmployee(String empNo, String comCode, String orgType, String bankorgCode) throws AppException;
	
	/**
	 * Looks up agent information by institution code.
	 */
	public ISBankAgent getAgentInfo(String comCode)throws AppException;
	/**
	 * 提取柜员信息方法
	 * @param tellerNo     柜员号
	 * @param bankNo       总行码
	 * @return 柜员信息
	 * @throws AppException
	 */
	public String getTeller(String tellerNo,String bankNo) throws AppException;
	
	/**
	 * 提取员工信息方法
	 * @param orgenterpriseagentCode  员工号
	 * @return 员工信息
	 * @throws AppException
	 */
	public ISAgentAgent getAgent(String orgenterpriseagentCode) throws AppException;
	/**
	 * Takes a bank agent code and returns a single String.
	 */
	public String getAgentB(String bkAgent)throws AppException;
	// 分行提取经纪人信息
	public ISAgentAgent getRenewAgent(String agentCode) throws AppException;

	/**
	 * 返回子组织ID列表
	 * @param comCode   机构号
	 * @return  子组织
	 * @throws AppException
	 */
	public List<Map> getSubOrganList(String comCode) throws AppException;
	
	/**
	 * Returns an untyped list of users for the given employee code and institution code.
	 */
	public List getUserList(String employCode,String comCode)throws AppException;
	
}
