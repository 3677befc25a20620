/*
 * Stand-in for the real web server that the com.evremex and com.raldeno apps call (shared/api.md).
 * It answers every call from its own data file, vts-stub/data.json, loaded afresh at each start,
 * keeps what the calls change in memory, and serves the placeholder images that its replies point at
 * and the two WebView pages. A call's path is the name of its Global constant; every reply is a JSON
 * array whose values are all strings. It reads the request line itself rather than through a URI, as
 * the apps append values raw, with spaces, quotes or a lone '%' in them.
 */
package vts.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StubServer {
	public static final int DEFAULT_PORT = 8765;
	/** A subscription counts as due from this many days before its due date. */
	private static final int DUE_WARNING_DAYS = 7;
	/** A vehicle whose last fix is older than this is unreachable (status U). */
	private static final int UNREACHABLE_MINUTES = 60;
	/** Every parameter name the apps send, in lower case. Values come unencoded, so a raw '&' that
	 * starts none of these names belongs to the value before it. */
	private static final Set<String> PARAMS = new HashSet<String>(Arrays.asList("username", "imei", "password",
			"customerid", "customer_id", "deviceid", "command", "date", "month", "datefrom1", "asid", "speedalert",
			"fencealert", "routealert", "ignitionalert", "towingalert", "overspeed", "imeino", "mobileno", "id",
			"name", "mobile", "email", "oldpassword", "newpassword", "bugstype", "msg"));
	private static final String[] ALERT_KEYS = {"SpeedAlert", "FenceAlert", "RouteAlert", "IgnitionAlert", "TowingAlert"};
	private static final String[] PROFILE_KEYS = {"CustomerID", "Name", "ContactPerson", "Mobile", "Status", "Email",
			"Address", "Phone", "IsGoogleMap", "state_id", "district_id", "pincode"};
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final ServerSocket socket = new ServerSocket();
	private final Thread thread = new Thread(this::acceptLoop, "stub-server");
	private final Calendar today = Calendar.getInstance();
	private final Map<String, JSONObject> customers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> vehicles = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> trips = new ArrayList<JSONObject>();
	private final List<JSONObject> acPeriods = new ArrayList<JSONObject>();
	private final List<JSONObject> routePoints = new ArrayList<JSONObject>();
	private final List<JSONObject> phones = new ArrayList<JSONObject>();
	private final List<JSONObject> bugReports = new ArrayList<JSONObject>();
	private JSONArray bugTypes;
	private int nextPhoneId = 1;

	private StubServer(int port) throws IOException {
		load(new JSONObject(new String(resource("/vts-stub/data.json"), UTF8)));
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(port));
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts a server on port with the data file's contents, as they are in the file. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public void stop() {
		try {
			socket.close();
			thread.join();
		} catch (IOException | InterruptedException e) {
			// stopped all the same
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StubServer server = start(port);
		System.out.println("Stand-in web server on http://localhost:" + port + "/ (Ctrl-C stops it)");
		try {
			server.thread.join();
		} catch (InterruptedException e) {
			server.stop();
		}
	}

	/** Dates in the file are day offsets from today; dated records are made from them here. */
	private void load(JSONObject data) {
		bugTypes = data.getJSONArray("bugTypes");
		JSONArray list = data.getJSONArray("customers");
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			customers.put(c.getString("CustomerID"), c);
			JSONArray subs = c.getJSONArray("subscriptions");
			for (int j = 0; j < subs.length(); j++) {
				JSONObject s = subs.getJSONObject(j);
				s.put("DateModified", day(-num(s, "paidDaysAgo"))).put("duedate", day(num(s, "dueInDays")));
			}
			JSONArray ph = c.getJSONArray("phones");
			for (int j = 0; j < ph.length(); j++) {
				JSONObject p = ph.getJSONObject(j);
				addPhone(c.getString("CustomerID"), p.getString("ImeiNo"), p.getString("MobileNo"), day(-num(p, "regDaysAgo")));
			}
		}
		list = data.getJSONArray("vehicles");
		for (int i = 0; i < list.length(); i++) {
			JSONObject v = list.getJSONObject(i);
			v.put("ID", String.valueOf(i + 1));
			vehicles.put(v.getString("deviceid"), v);
			JSONArray t = v.getJSONArray("trips");
			for (int j = 0; j < t.length(); j++)
				dated(trips, v, t.getJSONObject(j), t.getJSONObject(j).getString("days"));
			t = v.getJSONArray("acPeriods");
			for (int j = 0; j < t.length(); j++)
				dated(acPeriods, v, t.getJSONObject(j), t.getJSONObject(j).getString("days"));
			JSONObject route = v.getJSONObject("route");
			t = route.getJSONArray("points");
			for (int j = 0; j < t.length(); j++)
				dated(routePoints, v, t.getJSONObject(j), route.getString("days"));
		}
	}

	/** Adds one copy of template to into for each day offset in days, with the vehicle and the date. */
	private void dated(List<JSONObject> into, JSONObject v, JSONObject template, String days) {
		for (String d : days.split(",")) {
			into.add(new JSONObject(template.toString()).put("deviceid", v.getString("deviceid"))
					.put("date", day(-Integer.parseInt(d.trim()))));
		}
	}

	private void addPhone(String customerId, String imei, String mobile, String date) {
		phones.add(row("ID", String.valueOf(nextPhoneId++), "CustomerID", customerId, "ImeiNo", imei,
				"MobileNo", mobile, "RegDate", date, "Status", "Active"));
	}

	/** Answers one request a connection, one connection at a time, so the calls need no locking. */
	private void acceptLoop() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				s.setSoTimeout(10000);
				serve(new BufferedInputStream(s.getInputStream()), s.getOutputStream());
			} catch (IOException | RuntimeException e) {
				// a closed server socket ends the loop; a broken connection drops only its request
			}
		}
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		String line = readLine(in);
		String host = null;
		for (String h = readLine(in); !h.isEmpty(); h = readLine(in))
			if (h.regionMatches(true, 0, "Host:", 0, 5))
				host = h.substring(5).trim();
		// The target is all between the method and the protocol, raw spaces included.
		int from = line.indexOf(' ') + 1, to = line.lastIndexOf(" HTTP/");
		String target = to > from ? line.substring(from, to) : line.substring(from);
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] body;
		try {
			if (path.matches("/(images/\\w+\\.png|\\w+\\.htm)")) {
				type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
				body = resource("/vts-stub" + path);
			} else {
				String name = path.substring(1);
				String base = "http://" + (host != null ? host : "localhost:" + socket.getLocalPort()) + "/";
				JSONArray reply = answer(name, params(query, name.equals("Customer_Update_Profile") && !String.valueOf(query).contains(" ")), base);
				body = reply == null ? null : reply.toString().getBytes(UTF8);
			}
			if (body == null) {
				code = 404;
				type = "text/plain; charset=utf-8";
				body = ("No such call or file: " + path).getBytes(UTF8);
			}
		} catch (RuntimeException e) {
			code = 500;
			type = "text/plain; charset=utf-8";
			body = String.valueOf(e).getBytes(UTF8);
		}
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Server Error")
				+ "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(UTF8));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read())
			if (b != '\r')
				line.write(b);
		return new String(line.toByteArray(), UTF8);
	}

	/** The reply to one call, or null for a path that is no call. Parameter names are lower case. */
	private JSONArray answer(String call, Map<String, String> p, String base) {
		JSONArray out = new JSONArray();
		JSONObject c = customers.get(first(p, "customerid", "customer_id", "username"));
		JSONObject v = vehicles.get(p(p, "deviceid"));
		String date = date(first(p, "date", "datefrom1"));
		switch (call) {
		case "Customer_Login":
			if (c != null)
				out.put(row("status", String.valueOf(c.getString("password").equals(p(p, "password")))));
			return out;
		case "Get_DueDate_Alert_Url": {
			if (c == null)
				return out;
			JSONObject due = null;
			JSONArray subs = c.getJSONArray("subscriptions");
			for (int i = 0; i < subs.length(); i++)
				if (due == null || num(subs.getJSONObject(i), "dueInDays") < num(due, "dueInDays"))
					due = subs.getJSONObject(i);
			String text = "Y";
			if (due != null && num(due, "dueInDays") <= DUE_WARNING_DAYS)
				text = "Your subscription for " + due.getString("vechileno") + (num(due, "dueInDays") < 0 ? " expired on "
						: " is due on ") + due.getString("duedate") + ". Please renew it to keep the service running.";
			return out.put(row("Column1", text));
		}
		case "Customer_Forgot_Pwd":
			return msg(c == null ? "Invalid Customer ID." : "Your password has been sent to " + c.getString("Mobile") + ".");
		case "Customer_Vehicle_Load": {
			Calendar now = Calendar.getInstance();
			for (JSONObject x : vehicles.values()) {
				if (c == null || !x.getString("CustomerID").equals(c.getString("CustomerID")))
					continue;
				String status = state(x);
				Calendar fix = (Calendar) now.clone();
				fix.add(Calendar.MINUTE, -num(x, "fixAgeMinutes"));
				out.put(copy(x, row("vehicleimage", image(base, x.getString("image")), "status", status,
						"timerecorded", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(fix.getTime()),
						"speed", status.equals("U") ? "N/A" : x.getString("speed"), "acsts", ac(x)),
						"deviceid", "vehicleno", "vehicletype", "latitude", "longitude", "place", "fuel", "CurrentKms"));
			}
			return out;
		}
		case "Customer_Vehicle_Detail":
			if (v != null)
				out.put(row("vehicleImage", image(base, v.getString("image")), "VehicleNo", v.getString("vehicleno"),
						"DeviceID", v.getString("deviceid"), "Place", v.getString("place"),
						"Speed", state(v).equals("U") ? "" : v.getString("speed"),
						"NetWorkImage", state(v).equals("U") ? "nonetwork" : "network", "IgnitionImage", v.getString("ignition"),
						"ACImage", ac(v), "Latitude", v.getString("latitude"), "Longitude", v.getString("longitude"),
						"no_of_it", v.getString("fuel").equals("N/A") ? "" : v.getString("fuel"), "status", engine(v)));
			return out;
		case "Customer_Driver_Detail":
			if (v != null && v.has("driver"))
				out.put(copy(v.getJSONObject("driver"), new JSONObject(), "Name", "LicenceNo", "Address", "Mobile"));
			return out;
		case "Customer_Control_Vehicle_Url": {
			String command = p(p, "command").toUpperCase(Locale.US);
			String text;
			if (v == null)
				text = "Unknown vehicle.";
			else if (!command.equals("ON") && !command.equals("OFF"))
				text = "Unknown command " + command + ".";
			else {
				v.put("ignition", command);
				v.put("speed", "0");
				text = "Engine of " + v.getString("vehicleno") + " turned " + command + ".";
			}
			return out.put(row("msg", text, "Status", v == null ? "" : engine(v)));
		}
		case "Customer_Daily_Report":
		case "Customer_Fuel_Report":
			for (JSONObject t : trips) {
				if (t.getString("deviceid").equals(p(p, "deviceid")) && t.getString("date").equals(date))
					out.put(copy(t, row("timetaken", hours(t), "startfuel", t.optString("startfuel", "N/A"),
							"stopfuel", t.optString("stopfuel", "N/A")),
							"starttime", "stoptime", "startplace", "stopplace", "distance", "maxspeed"));
			}
			return out;
		case "Customer_Monthly_Report": {
			String month = p(p, "month");
			if (!month.equals("0") && !month.equals("1"))
				return out;
			Calendar first = (Calendar) today.clone();
			first.set(Calendar.DAY_OF_MONTH, 1);
			first.add(Calendar.MONTH, -Integer.parseInt(month));
			String prefix = new SimpleDateFormat("yyyy/MM/", Locale.US).format(first.getTime());
			TreeMap<String, double[]> days = new TreeMap<String, double[]>();
			for (JSONObject t : trips) {
				if (!t.getString("deviceid").equals(p(p, "deviceid")) || !t.getString("date").startsWith(prefix))
					continue;
				double[] sum = days.get(t.getString("date"));
				if (sum == null)
					days.put(t.getString("date"), sum = new double[2]);
				sum[0] += Double.parseDouble(t.getString("distance"));
				sum[1] = Math.max(sum[1], Integer.parseInt(t.getString("maxspeed")));
			}
			for (Map.Entry<String, double[]> d : days.entrySet())
				out.put(row("mdate", d.getKey(), "totaldistance", String.format(Locale.US, "%.1f", d.getValue()[0]),
						"maxspeed", String.valueOf((int) d.getValue()[1])));
			return out;
		}
		case "Customer_AC_Report":
			for (JSONObject a : acPeriods) {
				if (a.getString("deviceid").equals(p(p, "deviceid")) && a.getString("date").equals(date))
					out.put(copy(a, row("timetaken", hours(a)), "starttime", "stoptime"));
			}
			return out;
		case "Customer_Map_Report":
			for (JSONObject pt : routePoints) {
				if (!pt.getString("deviceid").equals(p(p, "deviceid")) || !pt.getString("date").equals(date))
					continue;
				out.put(copy(pt, row("VehicleNo", v.getString("vehicleno"), "TimeRecorded", date + " " + pt.getString("time"),
						"Driver", v.has("driver") ? v.getJSONObject("driver").getString("Name") : "",
						"GoogleImage", image(base, "marker")), "Latitude", "Longitude", "Place", "Angle", "Flag"));
			}
			return out;
		case "Customer_Show_Alerts":
			for (JSONObject x : vehiclesOf(c))
				out.put(copy(x.getJSONObject("alerts"), row("ASID", x.getString("ID"), "VehicleID", x.getString("deviceid"),
						"VehicleNo", x.getString("vehicleno")), "SpeedAlert", "FenceAlert", "IgnitionAlert", "TowingAlert"));
			return out;
		case "Customer_Alert_Update":
			if (v == null)
				return msg("Please choose a vehicle.");
			for (String key : ALERT_KEYS)
				v.getJSONObject("alerts").put(key, p(p, key.toLowerCase(Locale.US)));
			return msg("Alert numbers of " + v.getString("vehicleno") + " updated.");
		case "Customer_Current_OverSpeed":
			for (JSONObject x : vehiclesOf(c))
				out.put(row("OSID", x.getString("ID"), "VehicleID", x.getString("deviceid"), "VehicleNo",
						x.getString("vehicleno"), "OverSpeed", x.getString("OverSpeed")));
			return out;
		case "Customer_OverSpeed_Update":
			if (v == null)
				return msg("Please choose a vehicle.");
			v.put("OverSpeed", p(p, "overspeed"));
			return msg("Speed limit of " + v.getString("vehicleno") + " set to " + p(p, "overspeed") + ".");
		case "Customer_Show_Documents_Url":
			for (JSONObject x : vehiclesOf(c)) {
				if (x.has("documents"))
					out.put(copy(x.getJSONObject("documents"), row("DeviceID", x.getString("deviceid"), "VehicleNo",
							x.getString("vehicleno")), "Insurancedate", "Permitdate", "Fitnessdate", "Pollutiondate"));
			}
			return out;
		case "Customer_Get_Engine_Url":
			for (JSONObject x : vehiclesOf(c)) {
				if (x.has("engine"))
					out.put(copy(x.getJSONObject("engine"), row("deviceid", x.getString("deviceid"), "customerid",
							x.getString("CustomerID"), "currentkms", x.getString("CurrentKms"), "vechileno", x.getString("vehicleno")),
							"engine", "diff_oil", "gear_oil", "Air_filter", "hub_greasing", "AC_filter", "diesel_filter", "alert_km"));
			}
			return out;
		case "Customer_MobileNo_Load":
			for (JSONObject ph : phones) {
				if (c != null && ph.getString("CustomerID").equals(c.getString("CustomerID")))
					out.put(ph);
			}
			return out;
		case "Customer_MobileNo_save":
			if (c == null)
				return msg("Invalid Customer ID.");
			addPhone(c.getString("CustomerID"), p(p, "imeino"), p(p, "mobileno"), day(0));
			return msg("Mobile number " + p(p, "mobileno") + " registered.");
		case "Customer_Delete_Mobileno":
			for (Iterator<JSONObject> i = phones.iterator(); i.hasNext();) {
				if (i.next().getString("ID").equals(p(p, "id"))) {
					i.remove();
					return out.put(row("message", "Your IMEI no delete"));
				}
			}
			return out.put(row("message", "No such registration."));
		case "Customer_Show_Profile":
			if (c != null)
				out.put(copy(c, row("img", image(base, c.getString("img"))), PROFILE_KEYS));
			return out;
		case "Customer_Update_Profile":
			if (c == null)
				return msg("Invalid Customer ID.");
			c.put("Name", p(p, "name")).put("Mobile", p(p, "mobile")).put("Email", p(p, "email"));
			return msg("Profile updated.");
		case "Customer_Change_Pwd":
			if (c == null)
				return msg("Invalid Customer ID.");
			if (!c.getString("password").equals(p(p, "oldpassword")))
				return msg("OLD PASSWORD IS WRONG.");
			c.put("password", p(p, "newpassword"));
			return msg("PASSWORD UPDATE SUEEESSFULLY.");
		case "Customer_Subscription": {
			JSONArray subs = c == null ? new JSONArray() : c.getJSONArray("subscriptions");
			for (int i = 0; i < subs.length(); i++) {
				JSONObject s = subs.getJSONObject(i);
				int left = num(s, "dueInDays");
				String st = left < 0 ? "Expired" : left <= DUE_WARNING_DAYS ? "Due" : "Active";
				out.put(copy(s, row("CustomerID", c.getString("CustomerID"), "CustomerName", c.getString("Name"),
						"Date", s.getString("DateModified"), "st", st, "Status", st),
						"InvoiceID", "DateModified", "Amount", "duedate", "vechileno", "OrderID", "PaymentMethod"));
			}
			return out.length() > 0 ? out : out.put(row("Column1", "No Subscription Found"));
		}
		case "Customer_Bug_Report_Get":
			return bugTypes;
		case "Customer_Bug_Report_Submit":
			if (c == null)
				return msg("Invalid Customer ID.");
			for (int i = 0; i < bugTypes.length(); i++) {
				if (bugTypes.getJSONObject(i).getString("id").equals(p(p, "bugstype"))) {
					bugReports.add(row("CustomerID", c.getString("CustomerID"), "Bugstype", p(p, "bugstype"),
							"Msg", p(p, "msg"), "date", day(0)));
					return msg("Bug report no. " + bugReports.size() + " registered. Thank you.");
				}
			}
			return msg("Please choose a bug type.");
		default:
			return null;
		}
	}

	/** M moving, I idle (engine on, standing), S stopped (engine off), U unreachable (no recent fix). */
	private static String state(JSONObject v) {
		if (num(v, "fixAgeMinutes") > UNREACHABLE_MINUTES)
			return "U";
		if (!v.getString("ignition").equals("ON"))
			return "S";
		return Double.parseDouble(v.getString("speed")) > 0 ? "M" : "I";
	}

	/** The engine state as the detail and command replies give it: Y on, N off. */
	private static String engine(JSONObject v) {
		return v.getString("ignition").equals("ON") ? "Y" : "N";
	}

	/** AC state: N/A without an AC sensor, OFF while the engine is off. */
	private static String ac(JSONObject v) {
		String ac = v.getString("acsts");
		return ac.equals("N/A") || v.getString("ignition").equals("ON") ? ac : "OFF";
	}

	private List<JSONObject> vehiclesOf(JSONObject customer) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject x : vehicles.values())
			if (customer != null && x.getString("CustomerID").equals(customer.getString("CustomerID")))
				list.add(x);
		return list;
	}

	/** Hours from starttime to stoptime (HH:mm), as a decimal number. */
	private static String hours(JSONObject t) {
		return String.format(Locale.US, "%.2f", (minutes(t.getString("stoptime")) - minutes(t.getString("starttime"))) / 60.0);
	}

	private static int minutes(String hhmm) {
		String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private String day(int offset) {
		Calendar c = (Calendar) today.clone();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(c.getTime());
	}

	/** A sent date in the form the records carry (yyyy/MM/dd), also when month or day lack a leading zero. */
	private static String date(String sent) {
		String[] parts = sent.trim().split("\\D+");
		if (parts.length != 3 || parts[0].isEmpty())
			return sent;
		return String.format(Locale.US, "%04d/%02d/%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]));
	}

	private static String image(String base, String name) {
		return base + "images/" + name + ".png";
	}

	private static int num(JSONObject o, String key) {
		return Integer.parseInt(o.getString(key));
	}

	private static JSONObject row(String... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put(keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... keys) {
		for (String key : keys)
			to.put(key, from.getString(key));
		return to;
	}

	private static JSONArray msg(String text) {
		return new JSONArray().put(row("Msg", text));
	}

	private static String p(Map<String, String> p, String name) {
		String value = p.get(name);
		return value == null ? "" : value;
	}

	private static String first(Map<String, String> p, String... names) {
		for (String name : names)
			if (p.containsKey(name))
				return p.get(name);
		return "";
	}

	/** Query parameters by lower-case name. Values arrive raw or encoded, so a '%' that starts no escape
	 * stays as it is, and '+' is a space only in a form-encoded query (R's Customer_Update_Profile, which
	 * unlike E's raw one holds no raw space). */
	private static Map<String, String> params(String query, boolean plusIsSpace) {
		Map<String, String> p = new HashMap<String, String>();
		String last = null;
		for (String piece : query == null ? new String[0] : query.split("&", -1)) {
			int eq = piece.indexOf('=');
			String name = eq < 0 ? "" : piece.substring(0, eq).toLowerCase(Locale.US);
			if (PARAMS.contains(name)) {
				p.put(last = name, piece.substring(eq + 1));
			} else if (last != null) {
				p.put(last, p.get(last) + "&" + piece);
			}
		}
		for (Map.Entry<String, String> e : p.entrySet())
			e.setValue(decode(plusIsSpace ? e.getValue().replace('+', ' ') : e.getValue()));
		return p;
	}

	private static String decode(String s) {
		StringBuilder out = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < s.length()) {
			if (!escape(s, i)) {
				out.append(s.charAt(i++));
				continue;
			}
			bytes.reset();
			for (; escape(s, i); i += 3)
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
			out.append(new String(bytes.toByteArray(), UTF8));
		}
		return out.toString();
	}

	private static boolean escape(String s, int i) {
		return i + 2 < s.length() && s.charAt(i) == '%' && Character.digit(s.charAt(i + 1), 16) >= 0
				&& Character.digit(s.charAt(i + 2), 16) >= 0;
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
