package com.br.dradezo.arq;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/** Test data: RowSets built in memory and SQL run straight on the local databases. */
public final class Apoio {

	private Apoio() {
	}

	/** A disconnected RowSet of text columns, as a query would hand it back. */
	public static CachedRowSet rowSet(String[] colunas, String[][] linhas) throws SQLException {
		CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		md.setColumnCount(colunas.length);
		for (int i = 0; i < colunas.length; i++) {
			md.setColumnName(i + 1, colunas[i]);
			md.setColumnType(i + 1, Types.VARCHAR);
		}
		crs.setMetaData(md);
		// Each inserted row goes in front of the ones before it, so the rows go in from the last.
		for (int l = linhas.length - 1; l >= 0; l--) {
			String[] linha = linhas[l];
			crs.moveToInsertRow();
			for (int i = 0; i < linha.length; i++)
				crs.updateString(i + 1, linha[i]);
			crs.insertRow();
			crs.moveToCurrentRow();
		}
		crs.beforeFirst();
		return crs;
	}

	/** A processo row of rule EXCLUSIVA and batch JMS, with no processamento or mensagem left. */
	public static void processo(int id, String url) throws SQLException {
		try (Connection c = conecta("brcap4j")) {
			executa(c, "DELETE FROM mensagem WHERE idprocessamento LIKE ?", id + "@%");
			executa(c, "DELETE FROM processamento WHERE idprocesso = ?", id);
			executa(c, "DELETE FROM processo WHERE idprocesso = ?", id);
			executa(c, "INSERT INTO processo VALUES (?, ?, 'TesteBean', ?, 'JMS', 'Destino@Teste', 'bat', 'EXCLUSIVA', 'Origem@Teste', ' Suporte ')",
					id, "Processo " + id, url);
		}
	}

	private static void executa(Connection c, String sql, Object... valores) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++)
				ps.setObject(i + 1, valores[i]);
			ps.executeUpdate();
		}
	}

	/** The first column of the first row of a query on database brcap4j or infradb, or null. */
	public static String consulta(String banco, String select) throws SQLException {
		try (Connection c = conecta(banco);
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(select)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Calls that may throw. */
	public interface Chamadas {
		void executa() throws Exception;
	}

	/**
	 * Runs the calls and tells whether the connections of user brcap4j on the server are back to
	 * their number before them within a second, since a connection that its client closed leaves
	 * the server a moment later. The count runs on a connection of its own and allocates little
	 * while it waits, because the driver closes a leaked connection once it is garbage collected.
	 */
	public static boolean semConexaoAberta(Chamadas chamadas) throws Exception {
		String conta = "SELECT count(*) FROM pg_stat_activity WHERE usename = 'brcap4j' AND pid <> pg_backend_pid()";
		try (Connection c = conecta("brcap4j"); PreparedStatement ps = c.prepareStatement(conta)) {
			int antes = conta(ps);
			chamadas.executa();
			for (int i = 0; i < 50; i++) {
				if (conta(ps) <= antes)
					return true;
				Thread.sleep(20);
			}
		}
		return false;
	}

	private static int conta(PreparedStatement ps) throws SQLException {
		try (ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Runs each statement on database brcap4j or infradb of sql/prepare.sh. */
	public static void sql(String banco, String... comandos) throws SQLException {
		try (Connection c = conecta(banco);
				Statement st = c.createStatement()) {
			for (String comando : comandos)
				st.execute(comando);
		}
	}

	/** The user and databases that sql/prepare.sh creates. */
	private static Connection conecta(String banco) throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + banco, "brcap4j", "brcap4j");
	}
}
