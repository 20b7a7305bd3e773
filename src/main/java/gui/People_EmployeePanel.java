/*
 * A Swing panel for browsing, adding and editing employee records, with a name list and search box
 * on the left and an editable form with add/edit controls on the right. Picking a name clears the
 * form and asks the Interface_LoadUpdateData callback to load that employee; fillUpFields then
 * receives a Map keyed NAME, PHONE, ID and so on, and keeps it as selectedEmployee. The add and
 * edit checkboxes check MainFrame's role and user ID to decide which fields become editable. The
 * buttons then pack the field text into maps with NEW_ or EDITTED_ keys and hand them to the same
 * callback, which must be set through setLoadUpdateDataInterface before any load, search, add or
 * edit has an effect.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class People_EmployeePanel extends JPanel {
	
	// The top level container panel
	private AllAndSearchPanel allAndSearchPanel; // add to WEST
	
	private JPanel employeeViewPanel; // add to CENTER
	private JPanel employeeViewControllerPanel; // add to employeePanel's NORTH
	private JPanel employeeViewMainPanel; // add to employeePanel's CENTER
	
	private JPanel employeeViewMainInfoPanel;
	private JPanel employeeViewMainAuthenticationPanel; 
	
	// components to handle add/ edit employee 
	private JCheckBox addCheckBox;
	private JCheckBox editCheckBox;
	
	private JButton addButton;
	private JButton editButton;
	
	// employee's info labels
	private JLabel nameLabel;
	private JLabel roleLabel;
	private JLabel phoneLabel;
	private JLabel emailLabel;
	private JLabel addressLabel;
	
	// employee's authentication labels
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	private JLabel salaryLabel;
	
	// employee's info fields
	private JTextField nameField;
	private JTextField phoneField;
	private JTextField emailField;
	private JTextArea addressArea;
	
	// employee's authentication fields
	private JTextField usernameField;
	private JTextField passwordField;
	private JTextField salaryField;
	
	/**
	 * Offers the entries of roleArray; its selected item is sent as the role string in both the
	 * add and the edit maps.
	 */
	private JComboBox roleOptions;
	
	// constants
	private final int FIELD_WIDTH = 20;
	private final int PHONE_FIELD_WIDTH = 12;
	private final int AREA_ROW = 10;
	private final int AREA_COLUMN = 30;
	
	/**
	 * These strings are compared directly with MainFrame.getUserRole() in the handlers, so a role
	 * outside this pair matches no branch.
	 */
	private final String[] roleArray = {"ADMIN", "USER"};
	/**
	 * Applied once when the combo is built; fillUpFields overrides it, but cleanupAllTextFields
	 * leaves the combo untouched, so after an add it keeps the last choice.
	 */
	private final String DEFAULT_SELECTED_ROLE = "USER";
	
	// the interface to tell MainFrame to load employee's data 
	// into this panel
	private Interface_LoadUpdateData loadUpdateDataInterface;
	
	// the employee object that represents the selected employee from
	// the list
	private Map selectedEmployee;

	/**
	 * The list column is built with the "employee" tag and the form fills the remaining width.
	 */
	public People_EmployeePanel() {
		setLayout(new BorderLayout());
		allAndSearchPanel = new AllAndSearchPanel("employee");
		employeeViewPanel = createEmployeeViewPanel();
		add(allAndSearchPanel, BorderLayout.WEST);
		add(employeeViewPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Controls go in a strip above the fields, so arming a mode never moves the form.
	 */
	private JPanel createEmployeeViewPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		employeeViewControllerPanel = createEmployeeViewControllerPanel();
		employeeViewMainPanel = createEmployeeViewMainPanel();
		panel.add(employeeViewControllerPanel, BorderLayout.NORTH);
		panel.add(employeeViewMainPanel, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Each checkbox arms a mode and each button commits it; the checkboxes have empty labels, so
	 * the button beside each one names it.
	 */
	private JPanel createEmployeeViewControllerPanel() {
		JPanel panel = new JPanel();
		addCheckBox = new JCheckBox("");
		editCheckBox = new JCheckBox("");
		addButton = new JButton("ADD");
		// Both buttons start disabled, and only enableAdd, enableUserEdit and enableAdminEdit turn
		// them on.
		addButton.setEnabled(false);
		editButton = new JButton("EDIT");
		editButton.setEnabled(false);
		
		addCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only an ADMIN may add. The role is trimmed here, so "ADMIN " still passes, while
				// the edit paths compare it untrimmed.
				if (addCheckBox.isSelected()) {
					// check role here
					String current_role = MainFrame.getUserRole().trim();
					if (current_role.equals("ADMIN")) {
						enableAdd(); // enable add functionality
					} else {
						// tough luck, revoke user's permission to add
						addCheckBox.setSelected(false);
						JOptionPane.showMessageDialog(null, "You don't have permission to add new employee");
					}
				} else {
					// Unchecking wipes the form and the list selection through disableAdd, so
					// nothing half-typed survives.
					disableAdd();
				}
			}
		});
		
		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// get employee's info
				String newName = nameField.getText().trim();
				String newPhone = phoneField.getText().trim();
				String newEmail = emailField.getText().trim();
				String newAddress = addressArea.getText().trim();
				// get employee's authentication
				String newUsername = usernameField.getText().trim();
				String newPassword = passwordField.getText().trim();
				String newSalary = salaryField.getText().trim();
				String newRole = String.valueOf(roleOptions.getSelectedItem());
				// Email and salary may be blank, but the other five fields are required; for
				// example a password of only spaces trims to "" and brings up the dialog instead
				// of sending anything.
				if (!newName.equals("") && !newPhone.equals("") 
						&& !newAddress.equals("") && !newUsername.equals("") 
						&& !newPassword.equals("")) {
					// Every value goes in as a trimmed string under a NEW_ key, and salary is not
					// parsed as a number here.
					Map newEmployeeInfo = new HashMap();
					newEmployeeInfo.put("NEW_NAME", newName);
					newEmployeeInfo.put("NEW_ROLE", newRole);
					newEmployeeInfo.put("NEW_PHONE", newPhone);
					newEmployeeInfo.put("NEW_EMAIL", newEmail);
					newEmployeeInfo.put("NEW_ADDRESS", newAddress);
					newEmployeeInfo.put("NEW_USERNAME", newUsername);
					newEmployeeInfo.put("NEW_PASSWORD", newPassword);
					newEmployeeInfo.put("NEW_SALARY", newSalary);
					if (loadUpdateDataInterface != null) {
						loadUpdateDataInterface.addNewEmployee(newEmployeeInfo);
					}
					// After handing off the data, the form is reset and the list selection is
					// cleared, so selectedEmployee is null again.
					disableAdd();
				} else {
					JOptionPane.showMessageDialog(employeeViewMainPanel, 
							"Must Provide Name, Phone, Address, Username and Password");
				}
			}
		});
		
		editCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (editCheckBox.isSelected()) {
					// The box is cleared first and only enableUserEdit or enableAdminEdit sets it
					// back. Every refusal path, and a role that matches no branch, therefore
					// leaves it unchecked.
					editCheckBox.setSelected(false);
					if (selectedEmployee == null) {
						JOptionPane.showMessageDialog(allAndSearchPanel, "Select an employee first");
						editCheckBox.setSelected(false);
					} else {
						// check user role here
						String currentUserRole = MainFrame.getUserRole();
						// IDs are compared as trimmed strings, so a stored Integer 7 and a
						// logged-in ID of "7 " both become "7" and match.
						String selectedEmployeeID = String.valueOf(selectedEmployee.get("ID")).trim(); // the current selected employee
						String currentUserID = MainFrame.getUserID().trim(); // the current user logged in
						// A USER may edit only their own record; any other selection is refused
						// before editing is unlocked.
						if (currentUserRole.equals("USER") && !currentUserID.equals(selectedEmployeeID)) {
							JOptionPane.showMessageDialog(null, "You do not have permission to edit this user's info");
							editCheckBox.setSelected(false);
						} else if (currentUserRole.equals("USER")) {
							enableUserEdit(); // enable basic edit functionality for basic user
						} else if (currentUserRole.equals("ADMIN")) {
							// For an ADMIN, the self flag decides whether username and password
							// become editable as well.
							boolean self = false;
							if (currentUserID.equals(selectedEmployeeID)) {
								self = true;
							} 
							enableAdminEdit(self);
						}
					}
				} else {
					// Unlike unchecking add, this locks the fields but keeps the loaded employee's
					// text on screen.
					editCheckBox.setSelected(false);
					editButton.setEnabled(false);
					enableAllTextFields(false);
				}
				
			}
		});
		
		editButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Reached only after the edit checkbox succeeded, which requires a loaded
				// selectedEmployee, so the ID lookup below has a map to read.
				Map edittedEmployeeInfo = new HashMap();
				String tempName;
				String tempPhone;
				String tempEmail;
				String tempAddress;
				String tempSalary;
				String tempRole;
				String tempUsername;
				String tempPassword;
				
				// check user role here
				String currentUserRole = MainFrame.getUserRole();
				String selectedEmployeeID = String.valueOf(selectedEmployee.get("ID")).trim(); // the current selected employee
				String currentUserID = MainFrame.getUserID().trim(); // the current user logged in
				
				// BASIC USER
				if (currentUserRole.equals("USER")) {
					tempUsername = usernameField.getText().trim();
					tempPassword = passwordField.getText().trim();
					if (tempUsername.equals("")) {
						JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Username");
					} else if (tempPassword.equals("")) {
						JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Password");
					} else {
						// basic user only changes username and password, the rest is kept
						edittedEmployeeInfo.put("ID", selectedEmployee.get("ID"));
						edittedEmployeeInfo.put("EDITTED_NAME", selectedEmployee.get("NAME"));
						edittedEmployeeInfo.put("EDITTED_ROLE", selectedEmployee.get("ROLE"));
						edittedEmployeeInfo.put("EDITTED_PHONE", selectedEmployee.get("PHONE"));
						edittedEmployeeInfo.put("EDITTED_EMAIL", selectedEmployee.get("EMAIL"));
						edittedEmployeeInfo.put("EDITTED_ADDRESS", selectedEmployee.get("ADDRESS"));
						
						edittedEmployeeInfo.put("EDITTED_USERNAME", tempUsername);
						edittedEmployeeInfo.put("EDITTED_PASSWORD", tempPassword);
						edittedEmployeeInfo.put("EDITTED_SALARY", selectedEmployee.get("SALARY"));
						
						if (loadUpdateDataInterface != null) {
							loadUpdateDataInterface.editEmployeeData(edittedEmployeeInfo);
						}
						
						// Resets the form and clears the list selection once the edit is sent, the
						// same way as after an add.
						disableAdd();
					}
				} else if (currentUserRole.equals("ADMIN")) {
					// if it's current user, every field can be edited
					if (currentUserID.equals(selectedEmployeeID)) {
						tempName = nameField.getText().trim();
						tempPhone = phoneField.getText().trim();
						tempEmail = emailField.getText().trim();
						tempAddress = addressArea.getText().trim();
						tempSalary = salaryField.getText().trim();
						tempUsername = usernameField.getText().trim();
						tempPassword = passwordField.getText().trim();
						tempRole = String.valueOf(roleOptions.getSelectedItem());
						
						if (tempName.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Name");
						} else if (tempPhone.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Phone");
						} else if (tempAddress.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Address");
						} else if (tempUsername.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Username");
						} else if (tempPassword.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Password");
						} else {
							edittedEmployeeInfo.put("ID", selectedEmployee.get("ID"));
							edittedEmployeeInfo.put("EDITTED_NAME", tempName);
							edittedEmployeeInfo.put("EDITTED_ROLE", tempRole);
							edittedEmployeeInfo.put("EDITTED_PHONE", tempPhone);
							edittedEmployeeInfo.put("EDITTED_EMAIL", tempEmail);
							edittedEmployeeInfo.put("EDITTED_ADDRESS", tempAddress);
							
							edittedEmployeeInfo.put("EDITTED_USERNAME", tempUsername);
							edittedEmployeeInfo.put("EDITTED_PASSWORD", tempPassword);
							edittedEmployeeInfo.put("EDITTED_SALARY", tempSalary);
							
							if (loadUpdateDataInterface != null) {
								loadUpdateDataInterface.editEmployeeData(edittedEmployeeInfo);
							}
							
							disableAdd();
						}
							
					} else { 
						// if it's a different user from the current logged in user,
						// exclude editting username and password
						tempName = nameField.getText().trim();
						tempPhone = phoneField.getText().trim();
						tempEmail = emailField.getText().trim();
						tempAddress = addressArea.getText().trim();
						tempSalary = salaryField.getText().trim();
						tempRole = String.valueOf(roleOptions.getSelectedItem());
						if (tempName.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Name");
						} else if (tempPhone.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Phone");
						} else if (tempAddress.equals("")) {
							JOptionPane.showMessageDialog(employeeViewMainPanel, "Must Provide Address");
						} else {
							edittedEmployeeInfo.put("ID", selectedEmployee.get("ID"));
							edittedEmployeeInfo.put("EDITTED_NAME", tempName);
							edittedEmployeeInfo.put("EDITTED_ROLE", tempRole);
							edittedEmployeeInfo.put("EDITTED_PHONE", tempPhone);
							edittedEmployeeInfo.put("EDITTED_EMAIL", tempEmail);
							edittedEmployeeInfo.put("EDITTED_ADDRESS", tempAddress);
							
							edittedEmployeeInfo.put("EDITTED_USERNAME", selectedEmployee.get("USERNAME"));
							edittedEmployeeInfo.put("EDITTED_PASSWORD", selectedEmployee.get("PASSWORD"));
							edittedEmployeeInfo.put("EDITTED_SALARY", tempSalary);
							
							if (loadUpdateDataInterface != null) {
								loadUpdateDataInterface.editEmployeeData(edittedEmployeeInfo);
							}
							
							disableAdd();
						}
					}
				}
			}
			
		});
		panel.add(addCheckBox);
		panel.add(addButton);
		panel.add(editCheckBox);
		panel.add(editButton);
		return panel;
	}
	
	/**
	 * Info fields sit on top and login fields below; everything starts read-only until a mode is
	 * armed.
	 */
	private JPanel createEmployeeViewMainPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		employeeViewMainInfoPanel = createEmployeeViewMainInfoPanel();
		employeeViewMainAuthenticationPanel = createEmployeeViewMainAuthenticationPanel();
		panel.add(employeeViewMainInfoPanel, BorderLayout.NORTH);
		panel.add(employeeViewMainAuthenticationPanel, BorderLayout.CENTER);
		// Must run after both sub-panels are built, because it touches fields they create; called
		// earlier, it would hit null fields.
		enableAllTextFields(false);
		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}
	
	/**
	 * Two label/input pairs per row: labels in columns 0 and 2, inputs in 1 and 3, and the address
	 * scroll pane alone in row 2.
	 */
	private JPanel createEmployeeViewMainInfoPanel() {
		JPanel panel = new JPanel();
		nameLabel = new JLabel("Name : ");
		phoneLabel = new JLabel("Phone : ");
		emailLabel = new JLabel("Email : ");
		addressLabel = new JLabel("Address : ");
		
		nameField = new JTextField(FIELD_WIDTH);
		phoneField = new JTextField(FIELD_WIDTH);
		emailField = new JTextField(FIELD_WIDTH);
		addressArea = new JTextArea(AREA_ROW, AREA_COLUMN);
		
		addressArea.setLineWrap(true);
		addressArea.setWrapStyleWord(true);
		
		JScrollPane jsp = new JScrollPane(addressArea);
		
		roleLabel = new JLabel("Role : ");
		roleOptions = new JComboBox(roleArray);
		roleOptions.setSelectedItem(DEFAULT_SELECTED_ROLE);
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// First pass: labels get no extra width and keep their preferred size.
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.fill = gc.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		panel.add(nameLabel, gc);
		gc.gridx = 2;
		gc.gridy = 0;
		panel.add(roleLabel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		panel.add(phoneLabel, gc);
		gc.gridx = 2;
		gc.gridy = 1;
		panel.add(emailLabel, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		panel.add(addressLabel, gc);
		
		// Second pass: inputs take weightx 1.0, so extra horizontal space goes to the input
		// columns rather than the labels.
		gc.weightx = 1.0;
		gc.fill = gc.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 0;
		panel.add(nameField, gc);
		gc.gridx = 3;
		gc.gridy = 0;
		panel.add(roleOptions, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		panel.add(phoneField, gc);
		gc.gridx = 3;
		gc.gridy = 1;
		panel.add(emailField, gc);
		// BOTH lets the address scroll pane fill its whole cell; with weighty still 0, its height
		// comes from AREA_ROW.
		gc.fill = gc.BOTH;
		gc.gridx = 1;
		gc.gridy = 2;
		panel.add(jsp, gc);
		
		return panel;
	}
	
	private JPanel createEmployeeViewMainAuthenticationPanel() {
		JPanel panel = new JPanel();
		usernameLabel = new JLabel("Username : ");
		passwordLabel = new JLabel("Password : ");
		salaryLabel = new JLabel("Salary : ");
		usernameField = new JTextField(FIELD_WIDTH);
		// Held in a JTextField-typed field, but built as a JPasswordField so the text is masked;
		// getText still returns the plain characters used in the maps.
		passwordField = new JPasswordField(FIELD_WIDTH);
		salaryField = new JTextField(FIELD_WIDTH);
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.fill = gc.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		panel.add(usernameLabel, gc);
		gc.gridx = 2;
		gc.gridy = 0;
		panel.add(passwordLabel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		panel.add(salaryLabel, gc);
		
		// Same two-pass layout as the info panel: labels at weight 0, inputs stretched.
		gc.weightx = 1.0;
		gc.fill = gc.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 0;
		panel.add(usernameField, gc);
		gc.gridx = 3;
		gc.gridy = 0;
		panel.add(passwordField, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		panel.add(salaryField, gc);
		return panel;
	}
	
	/**
	 * Until this is called, every load, search, add and edit request is silently skipped by the
	 * null checks.
	 */
	public void setLoadUpdateDataInterface(Interface_LoadUpdateData loadUpdateData) {
		this.loadUpdateDataInterface = loadUpdateData;
	}
	
	/**
	 * Switches the form into add mode: add armed, edit disarmed, fields emptied and unlocked.
	 */
	private void enableAdd() {
		addButton.setEnabled(true);
		addCheckBox.setSelected(true);
		editButton.setEnabled(false);
		editCheckBox.setSelected(false);
		
		cleanupAllTextFields();
		enableAllTextFields(true);
		// and clear the list selection
		allAndSearchPanel.itemList.clearSelection();
		selectedEmployee = null;
	}
	
	/**
	 * Returns to the idle state: both modes off, fields emptied and locked, and no employee
	 * selected.
	 */
	private void disableAdd() {
		addButton.setEnabled(false);
		addCheckBox.setSelected(false);
		editButton.setEnabled(false);
		editCheckBox.setSelected(false);
		
		cleanupAllTextFields();
		enableAllTextFields(false);
		allAndSearchPanel.itemList.clearSelection();
		selectedEmployee = null;
	}
	
	/**
	 * Like disableAdd, but it keeps the list selection and selectedEmployee, because it runs while
	 * a newly picked employee is about to be loaded.
	 */
	private void cleanupBeforeLoad() {
		addButton.setEnabled(false);
		addCheckBox.setSelected(false);
		editButton.setEnabled(false);
		editCheckBox.setSelected(false);
		
		cleanupAllTextFields();
		enableAllTextFields(false);
	}
	
	/**
	 * Uses setEditable rather than setEnabled, so locked fields stay readable and their text can
	 * still be selected.
	 */
	private void enableAllTextFields(boolean enable) {
		nameField.setEditable(enable);
		phoneField.setEditable(enable);
		emailField.setEditable(enable);
		addressArea.setEditable(enable);
		usernameField.setEditable(enable);
		passwordField.setEditable(enable);
		salaryField.setEditable(enable);
	}
	
	/**
	 * Does not reset roleOptions, which keeps its current selection.
	 */
	private void cleanupAllTextFields() {
		nameField.setText("");
		phoneField.setText("");
		emailField.setText("");
		addressArea.setText("");
		usernameField.setText("");
		passwordField.setText("");
		salaryField.setText("");
	}
	
	/**
	 * Locks everything, then reopens only username and password, the two values a USER's edit
	 * reads from the screen.
	 */
	private void enableUserEdit() {
		editButton.setEnabled(true);
		editCheckBox.setSelected(true);
		
		addButton.setEnabled(false);
		addCheckBox.setSelected(false);
		
		enableAllTextFields(false);
		
		usernameField.setEditable(true);
		passwordField.setEditable(true);
	}
	
	/**
	 * Both branches unlock every field; for another employee the login fields are locked again, to
	 * match the edit handler that takes them from the stored map.
	 */
	private void enableAdminEdit(boolean self) {
		editButton.setEnabled(true);
		editCheckBox.setSelected(true);
		
		addButton.setEnabled(false);
		addCheckBox.setSelected(false);
		
		// self: every field editable; others: username and password stay locked
		if (self) {
			enableAllTextFields(true);
		} else {
			enableAllTextFields(true);
			usernameField.setEditable(false);
			passwordField.setEditable(false);
		}
	}
	
	/**
	 * Replaces the whole left-hand list with the given names.
	 */
	public void setPeopleIntoList(String[] array) {
		allAndSearchPanel.setItemListModel(array);
	}
	
	/**
	 * Stores the map as the current selection before filling, so the edit handlers read the same
	 * record. A missing key becomes the text "null" through String.valueOf.
	 */
	public void fillUpFields(Map employeeinfo) {
		this.selectedEmployee = employeeinfo;
		
		nameField.setText(String.valueOf(employeeinfo.get("NAME")));
		phoneField.setText(String.valueOf(employeeinfo.get("PHONE")));
		emailField.setText(String.valueOf(employeeinfo.get("EMAIL")));
		addressArea.setText(String.valueOf(employeeinfo.get("ADDRESS")));
		// With the non-editable combo, a ROLE string not in roleArray leaves the current choice in
		// place.
		roleOptions.setSelectedItem(String.valueOf(employeeinfo.get("ROLE")));
		
		// check for current user's role here
		String currentUserRole = MainFrame.getUserRole();
		// the current employeeinfo is a Map containing info so compare it with the logged in user
		String selectedEmployeeID = String.valueOf(selectedEmployee.get("ID")).trim();
		String currentUserID = MainFrame.getUserID().trim();
		// A USER sees login details and salary only for their own record. An ADMIN sees every
		// salary, but login details only for their own record.
		if (currentUserRole.equals("USER")) {
			if (currentUserID.equals(selectedEmployeeID)) {
				// if it's the same user, fill up also their username, password and salary
				usernameField.setText(String.valueOf(employeeinfo.get("USERNAME")));
				passwordField.setText(String.valueOf(employeeinfo.get("PASSWORD")));
				salaryField.setText(String.valueOf(employeeinfo.get("SALARY")));
			} else {
				// else, leave them blank
				usernameField.setText("");
				passwordField.setText("");
				salaryField.setText("");
			}
		} else if (currentUserRole.equals("ADMIN")) {
			if (currentUserID.equals(selectedEmployeeID)) {
				// if it's the current logged in user, show their username, password and salary
				usernameField.setText(String.valueOf(employeeinfo.get("USERNAME")));
				passwordField.setText(String.valueOf(employeeinfo.get("PASSWORD")));
				salaryField.setText(String.valueOf(employeeinfo.get("SALARY")));
			} else {
				// they can look at OTHER PEOPLE's salary, but cannot look at their username AND password
				usernameField.setText("");
				passwordField.setText("");
				salaryField.setText(String.valueOf(employeeinfo.get("SALARY")));
			}
		}
	}
	
	/**
	 * A non-static inner class, so it reaches the outer panel's callback and cleanupBeforeLoad
	 * directly.
	 */
	class AllAndSearchPanel extends JPanel {
		private JTextField searchField; // add to topPanel
		private JList itemList; // add to listPanel
		private JPanel topPanel; // add to NORTH
		private JPanel listPanel; // add to CENTER
		
		// two kinds of panels : customers and employees
		private String parentPanel;

		public AllAndSearchPanel(String panelName) {
			this.parentPanel = panelName;
			setLayout(new BorderLayout());
			topPanel = createTopPanel();
			listPanel = createListPanel();
			add(topPanel, BorderLayout.NORTH);
			add(listPanel, BorderLayout.CENTER);
			setBorder(BorderFactory.createEtchedBorder());
		}

		private JPanel createTopPanel() {
			JPanel panel = new JPanel();
			searchField = new JTextField(10);

			JButton allButton = new JButton("All");
			JButton searchButton = new JButton("Search");

			allButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Restores the full list straight from MainFrame.EMPLOYEE_NAMES, without going
					// through the callback.
					setItemListModel(MainFrame.EMPLOYEE_NAMES);
				}
			});

			searchButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String searchText = searchField.getText().trim();
					// A blank or spaces-only query is refused with a dialog and no search runs.
					if (searchText.equals("")) {
						JOptionPane.showMessageDialog(topPanel, "Enter some text to search");
					} else {
						if (loadUpdateDataInterface != null) {
							// The callback does the lookup and is expected to refill the list
							// through setPeopleIntoList.
							loadUpdateDataInterface.loadSearchEmployees(searchText, "employee");
						}
					}
				}
			});

			panel.add(allButton);
			panel.add(searchField);
			panel.add(searchButton);

			return panel;
		}

		private JPanel createListPanel() {
			JPanel panel = new JPanel(new BorderLayout());
			itemList = new JList();
			itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			itemList.addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {

					// Acts only on the final event of a selection change, so one click triggers
					// one load; a cleared selection gives null and is ignored.
					if (!e.getValueIsAdjusting()) {
						Object obj = itemList.getSelectedValue();
						if (obj != null) {
							String employee = obj.toString();
							System.out.println(employee + " is selected");
							// clean up all forms and buttons first
							cleanupBeforeLoad();

							if (loadUpdateDataInterface != null) {
								loadUpdateDataInterface.loadEmployeeData(employee, "employee");
							}
						}
					}
				}
			});

			JScrollPane jsp = new JScrollPane(itemList);
			// The vertical bar stays visible so the column width doesn't jump as the list grows;
			// long names are clipped rather than scrolled.
			jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			panel.add(jsp, BorderLayout.CENTER);
			return panel;
		}

		/**
		 * Builds a new model from the array each time, so the caller may reuse its array.
		 */
		public void setItemListModel(String[] itemArray) {
			itemList.setListData(itemArray);
		}

	}
}
