package com.daldetor.srvcls.service;

/**
 * Collection of system parameter that are given to most of the service classes: company, datamanagement system, if any, current user...
 *  
 */
public class SystemInfoGus {
  private Integer company = null;
  private String schema = null;
  private String schemaName = null;
  private String user = null;
  private String projectName = null;
  
  public SystemInfoGus(int company, String schemaName, String user) {
    this.company = company;
    this.schemaName = "";
    // A null or blank schemaName leaves both fields "". Otherwise schema is the trimmed name plus
    // a dot, e.g. LIB gives LIB.
    this.schema = "";
    
    if (schemaName != null && !schemaName.trim().equals("")) {
      this.schemaName = schemaName.trim();
      this.schema = this.schemaName + ".";
    }
    
    if (user != null && !user.trim().equals("")) {
      this.user = user;
    } else {
      // A null or blank user is replaced; a given user is kept untrimmed.
      this.user = "maschinell";
    }
  }

  public void setCompany(Integer company) {
    this.company = company;
  }

  public Integer getCompany() {
    return company;
  }

  /**
   * schemaName is not updated, so the two fields can differ afterwards.
   */
  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getSchema() {
    return schema;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getProjectName() {
    return projectName;
  }

/**
 * The fixed value MS_SQL_SERVER makes Statements use the TOP, OPTION (FAST n) and NOLOCK branches.
 */
public int getDatabaseSystem() {
	// always MSSQL
	return ConnectionPoolGUS.MS_SQL_SERVER;
}
  
}
