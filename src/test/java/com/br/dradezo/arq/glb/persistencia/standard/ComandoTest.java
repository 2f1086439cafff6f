/*
 * Runs the command layer against three JNDI names. It covers selects and updates, connection
 * release on failure, AbstractDTO binding and validation, DAO choice by name, and credential
 * rules. procedimentos creates the database functions the DTOs call before any test runs. executa
 * is the shared path that configures a Command, runs it and returns its result. The three small
 * DTO classes after the test class cover binding order, an invalid first parameter and primitive
 * properties.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.prm.segregacao.standard.dto.prm_segregacao_documentos_sps;
import com.br.dradezo.arq.prm.segregacao.standard.dto.prm_segregacao_inicia_processo_spi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import javax.sql.RowSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class ComandoTest {

	/** The procedures of the two 007_dto DTOs: refcursor (PostgreSQL, Oracle) or rows (SQL Server). */
	@BeforeAll
	static void procedimentos() throws Exception {
		// The update function concatenates its five arguments and casts the result to integer.
		// Inputs "1" to "5" therefore give 12345, while a non-digit such as "x" makes the call
		// fail.
		String update = "CREATE OR REPLACE FUNCTION prm_segregacao_inicia_processo_spi(a varchar, b varchar, c varchar, d varchar, e varchar)"
				+ " RETURNS integer AS $$ SELECT CAST(a || b || c || d || e AS integer) $$ LANGUAGE sql";
		// On brcap4j the select function returns a refcursor, and teste_ordem_spi is created there
		// as well.
		Apoio.sql("brcap4j", update,
				"CREATE OR REPLACE FUNCTION prm_segregacao_documentos_sps(l varchar, t varchar, f varchar) RETURNS refcursor AS $$"
						+ " DECLARE c refcursor; BEGIN OPEN c FOR SELECT l || '/' || t || '/' || f AS documento; RETURN c; END $$ LANGUAGE plpgsql",
				"CREATE OR REPLACE FUNCTION teste_ordem_spi(x varchar, y varchar) RETURNS integer AS $$ SELECT CAST(x || y AS integer) $$ LANGUAGE sql");
		// On infradb the same select returns its rows as a table instead of a cursor.
		Apoio.sql("infradb", update,
				"CREATE OR REPLACE FUNCTION prm_segregacao_documentos_sps(l varchar, t varchar, f varchar) RETURNS TABLE (documento varchar) AS $$"
						+ " SELECT CAST(l || '/' || t || '/' || f AS varchar) $$ LANGUAGE sql");
	}

	/**
	 * Sets module glb and a null credential, as MyData does, then executes and reads getResult
	 * afterward.
	 */
	static Object executa(Command c, String jndi, DTO dto) throws Exception {
		c.setJNDI(jndi);
		c.setModulo("glb");
		c.setCredencial(null);
		c.setParam(dto);
		c.execute();
		return c.getResult();
	}

	/**
	 * Each name selects a database and its DAO. The second name carries the java:comp/env/ prefix,
	 * which the factory accepts, as bancoDesconhecidoNoNomeNaoDaDao also shows.
	 */
	@ParameterizedTest
	@ValueSource(strings = {"jdbc/ptgrBrcap4j", "java:comp/env/jdbc/msqlInfradb", "jdbc/oracBrcap4j"})
	void selectEUpdateNasTresBases(String jndi) throws Exception {
		CommandFactory fabrica = new ConcreteCommandFactory();
		prm_segregacao_documentos_sps consulta = new prm_segregacao_documentos_sps();
		consulta.setLogin("ana");
		consulta.setTransacao("t1");
		consulta.setFuncao("f1");
		RowSet rs = (RowSet) executa(fabrica.createSelectCommand(), jndi, consulta);
		assertTrue(rs.next());
		assertEquals("ana/t1/f1", rs.getString("documento"));
		assertFalse(rs.next());

		prm_segregacao_inicia_processo_spi inicio = new prm_segregacao_inicia_processo_spi(
				Map.of("login", "1", "transacao", "2", "documento", "3", "observacao", "4", "usuario", "5"));
		// Update, insert and delete commands all call the same function here, and each must return
		// 12345.
		assertEquals(12345, executa(fabrica.createUpdateCommand(), jndi, inicio));
		assertEquals(12345, executa(fabrica.createInsertCommand(), jndi, inicio));
		assertEquals(12345, executa(fabrica.createDeleteCommand(), jndi, inicio));
	}

	/** A procedure that fails, or a DTO that fails to bind after the connection opened. */
	@ParameterizedTest
	@ValueSource(strings = {"jdbc/ptgrBrcap4j", "jdbc/msqlInfradb", "jdbc/oracBrcap4j"})
	void falhaNaoDeixaConexaoAberta(String jndi) throws Exception {
		CommandFactory fabrica = new ConcreteCommandFactory();
		assertTrue(Apoio.semConexaoAberta(() -> {
			// The "x" makes the cast inside the function fail only after the connection is open.
			assertThrows(Exception.class, () -> executa(fabrica.createUpdateCommand(), jndi, new prm_segregacao_inicia_processo_spi(
					Map.of("login", "x", "transacao", "2", "documento", "3", "observacao", "4", "usuario", "5"))));
			// teste_nenhum_spi names a first parameter it lacks, so binding fails after
			// connecting. semConexaoAberta then requires the connection count to fall back.
			assertThrows(BusinessException.class, () -> executa(fabrica.createSelectCommand(), jndi, new teste_nenhum_spi(Map.of("a", "1"))));
		}));
	}

	@Test
	void primeiroParametroPrimeiroUltimoOuNenhum() throws Exception {
		// teste_ordem_spi names b as its first parameter, so b="2" binds to x and a="1" to y,
		// giving "21".
		assertEquals(21, executa(new ConcreteCommandFactory().createUpdateCommand(), "jdbc/ptgrBrcap4j", new teste_ordem_spi(Map.of("a", "1", "b", "2"))));
		BusinessException e = assertThrows(BusinessException.class,
				() -> executa(new ConcreteCommandFactory().createUpdateCommand(), "jdbc/ptgrBrcap4j", new teste_nenhum_spi(Map.of("a", "1"))));
		assertEquals("O nome indicado como primeiro parametro não é válido.", e.getMessage());
	}

	@Test
	void abstractDtoJuntaOsErrosERecusaPrimitivos() throws Exception {
		// Only b is missing, so the message holds only its error.
		BusinessException e = assertThrows(BusinessException.class, () -> new teste_ordem_spi(Map.of("a", "1")));
		assertEquals("@b::obrigatorio", e.getMessage());
		e = assertThrows(BusinessException.class, () -> new teste_ordem_spi(Map.of()));
		// With both values missing, both errors are joined; the regex accepts either order.
		assertTrue(e.getMessage().matches("@(a|b)::obrigatorio@(a|b)::obrigatorio"), e.getMessage());
		e = assertThrows(BusinessException.class, () -> new teste_primitivo_spi(Map.of("idade", "3")));
		// Any primitive setter is refused, even when a value is supplied for it.
		assertEquals("A propriedade idade é um tipo primitivo, não pode haver tipos primitivos em um DTO", e.getMessage());
	}

	@Test
	void bancoDesconhecidoNoNomeNaoDaDao() throws Exception {
		// A name that matches no known database gives null rather than an exception.
		assertNull(new JDBCDAOFactory().createDAO("glb", "jdbc/xxxxBase", "f", null));
		assertInstanceOf(DAO_POSTGRE.class, new JDBCDAOFactory().createDAO("glb", "java:comp/env/jdbc/ptgrBrcap4j", "f", null));
	}

	@Test
	void validaCredencial() throws Exception {
		// The third argument is the credential flag. With "0" a null credential passes, with "1" a
		// credential is required, and any other value is refused.
		ValidaCrecencial.valida(null, "f", "0");
		ValidaCrecencial.valida(new Object(), "f", "1");
		assertEquals("Objeto Credencial não foi recebido.",
				assertThrows(BusinessException.class, () -> ValidaCrecencial.valida(null, "f", "1")).getMessage());
		assertThrows(BusinessException.class, () -> ValidaCrecencial.valida(new Object(), "f", "2"));
	}

	@Test
	void usoCredencialLidoDoJdbcProperties() throws Exception {
		// A usocredencial line is appended to the shared jdbc.properties file. The original bytes
		// are restored in finally, so later tests see the file unchanged.
		Path arquivo = Paths.get("C:/Sistemas/_config/jdbc.properties");
		byte[] original = Files.readAllBytes(arquivo);
		try {
			// Both "1" and a value such as "talvez" make the factory demand a credential.
			for (String flag : new String[] {"1", "talvez"}) {
				Files.write(arquivo, ("usocredencial=" + flag + "\n").getBytes(), StandardOpenOption.APPEND);
				assertThrows(BusinessException.class, () -> new JDBCDAOFactory().createDAO("glb", "jdbc/ptgrBrcap4j", "f", null));
				assertNotNull(new JDBCDAOFactory().createDAO("glb", "jdbc/ptgrBrcap4j", "f", new Object()));
			}
		} finally {
			Files.write(arquivo, original);
		}
		// Once the file is restored, a null credential is accepted again.
		assertNotNull(new JDBCDAOFactory().createDAO("glb", "jdbc/ptgrBrcap4j", "f", null));
	}
}

/** Binds its fields from the last one: b, then a. */
class teste_ordem_spi extends AbstractDTO {
	private String a;
	private String b;

	public teste_ordem_spi(Map m) throws BusinessException {
		super(m);
	}

	/**
	 * Names the property that binds first, which reverses the order a and b would otherwise take.
	 */
	public String getPrimeiroParametro() {
		return "b";
	}

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public void setA(String a) {
		// A null value records an error and the assignment still happens; AbstractDTO joins the
		// recorded errors into one message, such as "@b::obrigatorio".
		if (a == null)
			validaParametros("a", "obrigatorio");
		this.a = a;
	}

	public void setB(String b) {
		if (b == null)
			validaParametros("b", "obrigatorio");
		this.b = b;
	}
}

/** Names as first parameter a field it does not have. */
class teste_nenhum_spi extends AbstractDTO {
	private String a;

	public teste_nenhum_spi(Map m) throws BusinessException {
		super(m);
	}

	/**
	 * "z" matches no property, so the command rejects this DTO when it binds.
	 */
	public String getPrimeiroParametro() {
		return "z";
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}
}

/**
 * Declares only an int setter, so the AbstractDTO constructor rejects it.
 */
class teste_primitivo_spi extends AbstractDTO {
	public teste_primitivo_spi(Map m) throws BusinessException {
		super(m);
	}

	public String getPrimeiroParametro() {
		return null;
	}

	public void setIdade(int idade) {
	}
}
