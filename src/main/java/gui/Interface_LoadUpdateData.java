package gui;

import java.util.Map;

// the calls that People_EmployeePanel makes to load and save data
public interface Interface_LoadUpdateData {

	// load one employee's data, by name, into the panel's form
	public void loadEmployeeData(String name, String panelName);

	// load the names that contain the search text into the panel's list
	public void loadSearchEmployees(String searchText, String panelName);

	public void addNewEmployee(Map newEmployeeInfo);

	public void editEmployeeData(Map edittedEmployeeInfo);
}
