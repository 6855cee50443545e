// Stand-in for the app's SOAP web service (the real server is outside this repository),
// for running the app and its tests on this machine.
// It answers the app's SOAP calls by running each query on a local SQLite database.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.Function;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String APP_NS = "http://sanitation.example/";

    HttpServer server;
    Connection con;

    public static StandInServer start(int port, String dbFile) throws Exception {
        StandInServer s = new StandInServer();
        s.con = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
        if (s.read("select count(*) from sqlite_master where type='table' and name='user_table'", false, false).equals("0")) {
            s.run_schema();
        }
        Function.create(s.con, "SYSDATETIME", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                // Gives local time to the whole second as text, unlike SQL Server's SYSDATETIME,
                // which returns a datetime2 with fractions of a second.
                result(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        });
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        try {
            con.close();
        } catch (SQLException e) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        start(port, args[1]);
        System.out.println("stand-in web service listening on http://127.0.0.1:" + port
                + "/Sanitation_coverage/webservice.asmx (database " + args[1] + ")");
    }

    // runs webservice/schema.sql: a statement ends with ';' at the end of a line, lines starting with -- are skipped
    void run_schema() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/webservice/schema.sql"), StandardCharsets.UTF_8));
        StringBuilder sql = new StringBuilder();
        String line;
        try (Statement st = con.createStatement()) {
            while ((line = in.readLine()) != null) {
                if (line.trim().startsWith("--")) continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.execute(sql.toString());
                    sql.setLength(0);
                }
            }
        }
        in.close();
    }

    void handle(HttpExchange ex) throws java.io.IOException {
        String method = "";
        String answer = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            Element call = first_child(doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0), null);
            method = call.getLocalName();
            Element q = first_child(call, "qry");
            answer = answer(method, q == null ? "" : q.getTextContent());
        } catch (Exception e) {
            method = "" + e;
        }
        byte[] out;
        if (answer == null) {
            out = ("cannot answer: " + method).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(500, out.length);
        } else {
            out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                    + "<" + method + "Response xmlns=\"" + APP_NS + "\"><" + method + "Result>" + xml_str(answer)
                    + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
        }
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    // the answer to one call, or null for an unknown method
    String answer(String method, String qry) {
        synchronized (con) {
            switch (method) {
                case "get_all_records_sql":
                case "get_all_records_orcl":
                    return read(qry, true, true);
                case "get_one_row_sql":
                case "get_one_row_orcl":
                    return read(qry, false, true);
                case "get_one_record_sql":
                case "get_one_record_orcl":
                    return read(qry, false, false);
                case "save_record_sql":
                    try (Statement st = con.createStatement()) {
                        return "" + st.executeUpdate(qry);
                    } catch (SQLException e) {
                        return "0";
                    }
                default:
                    return null;
            }
        }
    }

    // fields joined by "__", rows joined by ":::"; NULL gives ""; a failing query gives its error message
    String read(String qry, boolean all_rows, boolean all_fields) {
        StringBuilder res = new StringBuilder();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(qry)) {
            int n = all_fields ? rs.getMetaData().getColumnCount() : 1;
            int rows = 0;
            while (rs.next()) {
                if (rows++ > 0) res.append(":::");
                for (int i = 1; i <= n; i++) {
                    if (i > 1) res.append("__");
                    String v = rs.getString(i);
                    res.append(v == null ? "" : v);
                }
                if (!all_rows) break;
            }
        } catch (SQLException e) {
            return e.getMessage();
        }
        return res.toString();
    }

    // first element child of node, or the first one with that local name
    static Element first_child(Node node, String name) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(c.getLocalName()))) return (Element) c;
        }
        return null;
    }

    static String xml_str(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
