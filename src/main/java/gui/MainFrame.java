/*
 * Logs an employee in against the EMPLOYEE table, then opens a window around People_EmployeePanel
 * and serves that panel's load and save calls over one JDBC connection. main opens the connection
 * and runs the schema script; on the event thread, login sets the static user ID and role before
 * the frame is built. Each callback runs a prepared statement and pushes names to the list with
 * setPeopleIntoList or one row to the form with fillUpFields. SQL errors in callbacks become a
 * message dialog, while at startup they end the program.
 */
package gui;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MainFrame extends JFrame implements Interface_LoadUpdateData {

	// every employee's name, read by the panel's All button
	public static String[] EMPLOYEE_NAMES = new String[0];

	// the logged in employee
	private static String userID;
	private static String userRole;

	// the EMPLOYEE columns that the panel sends, in the order of the INSERT and UPDATE below
	private static final String[] COLUMNS = {"NAME", "ROLE", "PHONE", "EMAIL", "ADDRESS", "USERNAME", "PASSWORD", "SALARY"};

	private final Connection connection;
	private final People_EmployeePanel employeePanel;

	/**
	 * The panel field must be set before loadEmployeeNames, which hands the names to it;
	 * registering this frame first lets the panel's later callbacks reach it.
	 */
	public MainFrame(Connection connection) throws SQLException {
		super("Employees");
		this.connection = connection;
		employeePanel = new People_EmployeePanel();
		employeePanel.setLoadUpdateDataInterface(this);
		add(employeePanel);
		loadEmployeeNames();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	public static String getUserRole() {
		return userRole;
	}

	public static String getUserID() {
		return userID;
	}

	public static void main(String[] args) throws SQLException {
		// Without the crm.db.url property this is an H2 database file in the working directory;
		// the schema script runs on every start, also against a database that already has the
		// table.
		final Connection connection = DriverManager.getConnection(System.getProperty("crm.db.url", "jdbc:h2:./crm"));
		connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
		// Login and the frame are built on the event dispatch thread, where the modal login dialog
		// blocks until answered.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					if (login(connection)) {
						new MainFrame(connection).setVisible(true);
					} else {
						System.exit(0);
					}
				} catch (SQLException e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
					System.exit(1);
				}
			}
		});
	}

	// asks for username and password until they match an employee; false on Cancel
	private static boolean login(Connection connection) throws SQLException {
		JTextField usernameField = new JTextField(20);
		JPasswordField passwordField = new JPasswordField(20);
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel("Username : "));
		panel.add(usernameField);
		panel.add(new JLabel("Password : "));
		panel.add(passwordField);
		// Repeats while OK is pressed; Cancel or closing the dialog ends it. The same fields are
		// reused, so a wrong attempt leaves its text for the next try.
		while (JOptionPane.showConfirmDialog(null, panel, "Login", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// Both values are trimmed, so typing "bob " matches the username "bob".
			ResultSet result = prepare(connection, "SELECT ID, ROLE FROM EMPLOYEE WHERE USERNAME = ? AND PASSWORD = ?",
					usernameField.getText().trim(), new String(passwordField.getPassword()).trim()).executeQuery();
			if (result.next()) {
				userID = result.getString("ID");
				userRole = result.getString("ROLE");
				return true;
			}
			JOptionPane.showMessageDialog(null, "Wrong username or password");
		}
		return false;
	}

	// refreshes EMPLOYEE_NAMES and puts them into the panel's list
	private void loadEmployeeNames() throws SQLException {
		EMPLOYEE_NAMES = selectNames("SELECT NAME FROM EMPLOYEE ORDER BY NAME");
		employeePanel.setPeopleIntoList(EMPLOYEE_NAMES);
	}

	// a statement with the given values for its parameters, in order
	private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
		// JDBC parameters count from 1, so params[0] binds the first ?; with no params the
		// statement comes back unbound.
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	/**
	 * Collects the NAME column of each row in the query's order; no rows gives an empty array.
	 */
	private String[] selectNames(String sql, Object... params) throws SQLException {
		ResultSet result = prepare(connection, sql, params).executeQuery();
		List<String> names = new ArrayList<String>();
		while (result.next()) {
			names.add(result.getString("NAME"));
		}
		return names.toArray(new String[0]);
	}

	@Override
	public void loadEmployeeData(String name, String panelName) {
		try {
			// Only the first row with this name is loaded; with no match the form keeps what it
			// shows.
			ResultSet result = prepare(connection, "SELECT * FROM EMPLOYEE WHERE NAME = ?", name).executeQuery();
			if (result.next()) {
				Map employeeInfo = new HashMap();
				ResultSetMetaData meta = result.getMetaData();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					employeeInfo.put(meta.getColumnName(i), result.getObject(i));
				}
				employeePanel.fillUpFields(employeeInfo);
			}
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	@Override
	public void loadSearchEmployees(String searchText, String panelName) {
		try {
			// A case-insensitive substring match: "BOB" finds both "Bob Stone" and "Carol
			// Bobbins".
			employeePanel.setPeopleIntoList(selectNames(
					"SELECT NAME FROM EMPLOYEE WHERE LOCATE(LOWER(?), LOWER(NAME)) > 0 ORDER BY NAME", searchText));
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	@Override
	public void addNewEmployee(Map newEmployeeInfo) {
		save("INSERT INTO EMPLOYEE (NAME, ROLE, PHONE, EMAIL, ADDRESS, USERNAME, PASSWORD, SALARY) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", newEmployeeInfo, "NEW_");
	}

	@Override
	public void editEmployeeData(Map edittedEmployeeInfo) {
		// The row's ID comes from the unprefixed "ID" key and binds the ninth ?, after the eight
		// EDITTED_ values.
		save("UPDATE EMPLOYEE SET NAME = ?, ROLE = ?, PHONE = ?, EMAIL = ?, ADDRESS = ?, USERNAME = ?, PASSWORD = ?, "
				+ "SALARY = ? WHERE ID = ?", edittedEmployeeInfo, "EDITTED_", edittedEmployeeInfo.get("ID"));
	}

	// runs an INSERT or UPDATE with the employee's columns, then the given ID, and refreshes the names
	private void save(String sql, Map employeeInfo, String keyPrefix, Object... id) {
		try {
			List<Object> params = new ArrayList<Object>();
			for (String column : COLUMNS) {
				params.add(employeeInfo.get(keyPrefix + column));
			}
			params.addAll(Arrays.asList(id));
			prepare(connection, sql, params.toArray()).executeUpdate();
			loadEmployeeNames();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}
}
