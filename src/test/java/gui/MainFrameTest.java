/*
 * Drives the whole program through its Swing windows against a fresh H2 in-memory database per
 * test, passing the URL through the crm.db.url property that MainFrame.main reads. Setup starts
 * the program once so the schema script creates the table, inserts two employees through the
 * test's own connection, then starts again as admin so the list holds them. Helpers answer dialogs
 * by typing into their text fields in order and pressing a button by its label, and reach the
 * panel's private fields by reflection. Clicks and edits go through invokeAndWait so the event
 * thread has handled them before a check runs.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Starts the program as MainFrame.main does, on an in-memory database, and uses the panel.
class MainFrameTest {

	/**
	 * Static because JUnit makes a new instance per test; it gives each test its own database,
	 * test1, test2 and so on.
	 */
	private static int databases;

	private Connection database; // the test's own connection, which also keeps the database alive
	private People_EmployeePanel panel;

	@BeforeEach
	void startWithStaff() throws Exception {
		String url = "jdbc:h2:mem:test" + (++databases);
		System.setProperty("crm.db.url", url);
		// The first start runs the schema script so the inserts below find the table; the second
		// reloads the names, which are read only when a frame is built.
		start("admin", "admin");
		database = DriverManager.getConnection(url);
		insert("Bob Stone", "bob");
		insert("Carol Bobbins", "carol");
		start("admin", "admin");
	}

	@AfterEach
	void close() throws Exception {
		closeWindows();
		database.close();
	}

	@Test
	void wrongPasswordIsRefusedThenTheUserLogsIn() throws Exception {
		// Setup left a window open; main is called here so the login can be answered step by step.
		closeWindows();
		MainFrame.main(new String[0]);
		answer("OK", "bob", "wrong");
		// A wrong password shows a message, then the login dialog opens again with the old text,
		// which answer overwrites.
		assertEquals("Wrong username or password", answer("OK"));
		answer("OK", "bob", "secret");
		panel = waitForPanel();
		assertEquals("USER", MainFrame.getUserRole());
		assertEquals(query("SELECT ID FROM EMPLOYEE WHERE USERNAME = 'bob'"), MainFrame.getUserID());
	}

	@Test
	void allListsEveryEmployee() throws Exception {
		// Names come sorted by NAME; Admin is not inserted by this test, so it comes with the
		// schema data.
		assertEquals(List.of("Admin", "Bob Stone", "Carol Bobbins"), names());
		type("searchField", "carol");
		click(button("Search"));
		assertEquals(List.of("Carol Bobbins"), names());
		click(button("All"));
		assertEquals(List.of("Admin", "Bob Stone", "Carol Bobbins"), names());
	}

	@Test
	void searchListsTheNamesThatContainTheTextIgnoringCase() throws Exception {
		type("searchField", "BOB");
		click(button("Search"));
		assertEquals(List.of("Bob Stone", "Carol Bobbins"), names());
		// A blank search only shows a message; the earlier result stays in the list.
		type("searchField", " ");
		assertEquals("Enter some text to search", clickForMessage(button("Search")));
		assertEquals(List.of("Bob Stone", "Carol Bobbins"), names());
	}

	@Test
	void selectingANameFillsTheForm() throws Exception {
		select("Bob Stone");
		// An admin viewing someone else sees email and salary but a blank username and password.
		assertEquals(List.of("Bob Stone", "555-bob", "bob@shop.test", "1 bob Road", "", "", "1000"), form());
		assertEquals("USER", ((JComboBox) field(panel, "roleOptions")).getSelectedItem());
	}

	@Test
	void viewShowsLoginAndSalaryByRoleAndSelf() throws Exception {
		select("Admin");
		assertEquals(List.of("admin", "admin", ""), form().subList(4, 7));
		start("bob", "secret");
		select("Bob Stone");
		assertEquals(List.of("bob", "secret", "1000"), form().subList(4, 7));
		// Bob sees his own login and salary but, for Carol, only her name among these fields.
		select("Carol Bobbins");
		assertEquals(List.of("Carol Bobbins", "", "", ""), List.of(form().get(0), form().get(4), form().get(5), form().get(6)));
	}

	@Test
	void adminAddsAnEmployeeWhoCanLogIn() throws Exception {
		click((AbstractButton) field(panel, "addCheckBox"));
		// Email and salary are left empty, which the ADD accepts.
		fill("Dan Park", "555-dan", "", "2 Dan Street", "dan", "pw", "");
		click(button("ADD"));
		assertEquals("Dan Park", query("SELECT NAME FROM EMPLOYEE WHERE USERNAME = 'dan' AND PASSWORD = 'pw'"));
		click(button("All"));
		assertEquals(List.of("Admin", "Bob Stone", "Carol Bobbins", "Dan Park"), names());
		start("dan", "pw");
		assertEquals("USER", MainFrame.getUserRole());
	}

	@Test
	void adminEditsAnotherEmployeeButNotTheirLogin() throws Exception {
		select("Bob Stone");
		click((AbstractButton) field(panel, "editCheckBox"));
		type("phoneField", "555-0000");
		click(button("EDIT"));
		// The username and password shown blank to the admin are kept in the row.
		assertEquals("555-0000 bob secret", query("SELECT PHONE || ' ' || USERNAME || ' ' || PASSWORD FROM EMPLOYEE WHERE NAME = 'Bob Stone'"));
		select("Bob Stone");
		assertEquals("555-0000", form().get(1));
	}

	@Test
	void onlyAnAdminAddsAndOnlyWithTheRequiredFields() throws Exception {
		start("bob", "secret");
		assertEquals("You don't have permission to add new employee", clickForMessage((AbstractButton) field(panel, "addCheckBox")));
		start("admin", "admin");
		click((AbstractButton) field(panel, "addCheckBox"));
		fill("Dan Park", "", "", "2 Dan Street", "dan", "pw", "");
		assertEquals("Must Provide Name, Phone, Address, Username and Password", clickForMessage(button("ADD")));
		// Still 3 rows: Admin and the two from setup.
		assertEquals("3", query("SELECT COUNT(*) FROM EMPLOYEE"));
	}

	@Test
	void editFollowsRoleAndSelf() throws Exception {
		start("bob", "secret");
		AbstractButton edit = (AbstractButton) field(panel, "editCheckBox");
		assertEquals("Select an employee first", clickForMessage(edit));
		select("Carol Bobbins");
		assertEquals("You do not have permission to edit this user's info", clickForMessage(edit));
		select("Bob Stone");
		click(edit);
		// Bob edits himself: the check below expects only his username and password to change,
		// with name, phone and salary kept.
		fill("Robert", "1", "", "2", "bobby", "new", "9999");
		click(button("EDIT"));
		assertEquals("Bob Stone 555-bob bobby new 1000",
				query("SELECT NAME || ' ' || PHONE || ' ' || USERNAME || ' ' || PASSWORD || ' ' || SALARY FROM EMPLOYEE WHERE USERNAME = 'bobby'"));

		start("admin", "admin");
		edit = (AbstractButton) field(panel, "editCheckBox");
		select("Admin");
		click(edit);
		fill("Ada", "", "", "3 Main Street", "root", "pw", "5000");
		// Editing the admin row with an empty phone asks only for Phone, and nothing is saved.
		assertEquals("Must Provide Phone", clickForMessage(button("EDIT")));
		assertEquals("Admin", query("SELECT NAME FROM EMPLOYEE WHERE ROLE = 'ADMIN'"));
		type("phoneField", "555-ada");
		click(button("EDIT"));
		assertEquals("Ada 555-ada 3 Main Street root pw 5000", query(
				"SELECT NAME || ' ' || PHONE || ' ' || ADDRESS || ' ' || USERNAME || ' ' || PASSWORD || ' ' || SALARY FROM EMPLOYEE WHERE ROLE = 'ADMIN'"));
	}

	// --- helpers ---

	private void insert(String name, String username) throws Exception {
		PreparedStatement statement = database.prepareStatement("INSERT INTO EMPLOYEE "
				+ "(NAME, ROLE, PHONE, EMAIL, ADDRESS, USERNAME, PASSWORD, SALARY) VALUES (?, 'USER', ?, ?, ?, ?, 'secret', '1000')");
		statement.setString(1, name);
		statement.setString(2, "555-" + username);
		statement.setString(3, username + "@shop.test");
		statement.setString(4, "1 " + username + " Road");
		statement.setString(5, username);
		statement.executeUpdate();
	}

	String query(String sql) throws Exception {
		ResultSet result = database.createStatement().executeQuery(sql);
		// First column of the first row, or null when there are no rows.
		return result.next() ? result.getString(1) : null;
	}

	// starts the program again, logged in as the given user
	void start(String username, String password) throws Exception {
		// The old frame is disposed so waitForPanel finds the new one; main reads the same
		// property, so the database stays the same.
		closeWindows();
		MainFrame.main(new String[0]);
		answer("OK", username, password);
		panel = waitForPanel();
	}

	private People_EmployeePanel waitForPanel() throws Exception {
		// Polls 200 times at 25 ms, about five seconds.
		for (int i = 0; i < 200; i++) {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof MainFrame && frame.isShowing()) {
					// The panel is the first child of the content pane, where the constructor
					// added it.
					return (People_EmployeePanel) ((MainFrame) frame).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(25);
		}
		return fail("the main window did not open");
	}

	private void closeWindows() throws Exception {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainFrame) {
				SwingUtilities.invokeAndWait(frame::dispose);
			}
		}
	}

	// waits for a dialog, types the texts into its fields in order, presses the button; returns its message
	String answer(String button, String... texts) throws Exception {
		JDialog dialog = null;
		// Polls about five seconds for a showing JDialog; if several show, the last one found is
		// used.
		for (int i = 0; i < 200 && dialog == null; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog) window;
				}
			}
			Thread.sleep(25);
		}
		if (dialog == null) {
			fail("no dialog opened");
		}
		List<Component> components = components(dialog);
		// Read before the click closes the dialog; for the login dialog it is the form panel, not
		// text.
		Object message = ((JOptionPane) components.stream().filter(c -> c instanceof JOptionPane).findFirst().get()).getMessage();
		SwingUtilities.invokeAndWait(() -> {
			int next = 0;
			for (Component c : components) {
				// Text components in tree order: in the login dialog the username field comes
				// before the password field, a JPasswordField being a JTextComponent too.
				if (c instanceof JTextComponent && next < texts.length) {
					((JTextComponent) c).setText(texts[next++]);
				}
			}
			button(components, button).doClick();
		});
		return String.valueOf(message);
	}

	private static List<Component> components(Container container) {
		List<Component> all = new ArrayList<>();
		for (Component c : container.getComponents()) {
			all.add(c);
			if (c instanceof Container) {
				all.addAll(components((Container) c));
			}
		}
		return all;
	}

	private static AbstractButton button(List<Component> components, String text) {
		for (Component c : components) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		return fail("no button " + text);
	}

	AbstractButton button(String text) {
		return button(components(panel), text);
	}

	void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	// clicks a button that opens a message, and closes the message
	String clickForMessage(AbstractButton button) throws Exception {
		// invokeLater, because the message dialog is modal and doClick does not return until it
		// closes; answer then closes it from this thread.
		SwingUtilities.invokeLater(button::doClick);
		return answer("OK");
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	void type(String fieldName, String text) throws Exception {
		// The search field sits on the nested allAndSearchPanel; the form fields sit on the panel
		// itself.
		Object owner = fieldName.equals("searchField") ? field(panel, "allAndSearchPanel") : panel;
		JTextComponent field = (JTextComponent) field(owner, fieldName);
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	JList list() throws Exception {
		return (JList) field(field(panel, "allAndSearchPanel"), "itemList");
	}

	List<String> names() throws Exception {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list().getModel().getSize(); i++) {
			names.add(String.valueOf(list().getModel().getElementAt(i)));
		}
		return names;
	}

	void select(String name) throws Exception {
		JList list = list();
		// Selects on the event thread; the tests expect the form to be filled once this returns.
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue(name, false));
	}

	/**
	 * Same order as fill's arguments and form's result.
	 */
	private static final String[] FORM = {"nameField", "phoneField", "emailField", "addressArea",
			"usernameField", "passwordField", "salaryField"};

	// types name, phone, email, address, username, password, salary into the form
	void fill(String... texts) throws Exception {
		// texts needs at least seven entries, one per FORM field.
		for (int i = 0; i < FORM.length; i++) {
			type(FORM[i], texts[i]);
		}
	}

	// name, phone, email, address, username, password, salary as the form shows them
	List<String> form() throws Exception {
		List<String> texts = new ArrayList<>();
		for (String name : FORM) {
			texts.add(((JTextComponent) field(panel, name)).getText());
		}
		return texts;
	}
}
