package com.daldetec.easycare.org.form;

/**
 * A department with its row in ec_org_DepartmentDetails, under the same id.
 */
public class DepartmentDetails extends Department {
}
