package stubs.oracle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleTypes;

/**
 * STAND-IN for the Oracle databases of the orac… data sources: a JDBC driver for the urls
 * "jdbc:pgoracle:postgresql://…" that hands the work to PostgreSQL. DAO_ORACLE's block
 * "begin NAME(?, ?, …);end;", whose first placeholder is the out parameter, becomes the call
 * "{? = call NAME(?, …)}" of a PostgreSQL function. Out parameter OracleTypes.CURSOR is taken as a
 * refcursor (Types.OTHER, with auto-commit off so that it can be read); executeQuery and
 * executeUpdate run the call with execute.
 */
public class PgOracleDriver implements Driver {

	private static final String PREFIXO = "jdbc:pgoracle:";
	private static final Pattern BLOCO = Pattern.compile("(?is)\\s*begin\\s+(\\S+?)\\s*\\(\\s*\\?\\s*,?(.*)\\)\\s*;\\s*end\\s*;\\s*");

	static {
		try {
			DriverManager.registerDriver(new PgOracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection pg = DriverManager.getConnection("jdbc:" + url.substring(PREFIXO.length()), info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class}, (proxy, m, args) -> {
			if (m.getName().equals("prepareCall") && args.length == 1) {
				Matcher bloco = BLOCO.matcher((String) args[0]);
				if (bloco.matches())
					return chamada(pg, pg.prepareCall("{? = call " + bloco.group(1) + "(" + bloco.group(2).trim() + ")}"));
			}
			return repassa(m, pg, args);
		});
	}

	private CallableStatement chamada(Connection pg, CallableStatement cs) {
		return (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CallableStatement.class}, (proxy, m, args) -> {
			if (m.getName().equals("registerOutParameter") && args.length == 2 && args[1].equals(OracleTypes.CURSOR)) {
				pg.setAutoCommit(false);
				return repassa(m, cs, new Object[] {args[0], Types.OTHER});
			}
			if (m.getName().equals("executeQuery") && args == null) {
				cs.execute();
				return cs.getResultSet();
			}
			if (m.getName().equals("executeUpdate") && args == null) {
				cs.execute();
				return Math.max(cs.getUpdateCount(), 0);
			}
			return repassa(m, cs, args);
		});
	}

	private static Object repassa(Method m, Object alvo, Object[] args) throws Throwable {
		try {
			return m.invoke(alvo, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIXO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
