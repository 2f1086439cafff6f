/*
 * Runs DAODelegate against the sessao table under the short JNDI name and its java:comp/env form.
 * A row inserted through one name is read back through both and deleted through the other, which
 * shows that both names reach the same data. SQL errors and an unbound name must come back as
 * BusinessException.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.sql.RowSet;

import org.junit.jupiter.api.Test;

class DAODelegateTest {

	@Test
	void consultaEAtualizacaoComOsDoisNomes() throws Exception {
		DAODelegate curto = new DAODelegate("jdbc/ptgrBrcap4j");
		DAODelegate longo = new DAODelegate("java:comp/env/jdbc/ptgrBrcap4j");
		// Clears any row left by an earlier run, so the insert and the later delete each report
		// exactly one row.
		curto.executeUpdate("DELETE FROM sessao WHERE idsessao = 'S-DELEGATE'");
		assertEquals(1, longo.executeUpdate("INSERT INTO sessao VALUES ('S-DELEGATE', 'k', 'v', '01/01/2026 00:00:00')"));
		for (DAODelegate d : new DAODelegate[] {curto, longo}) {
			RowSet rs = d.executeQuery("SELECT valor FROM sessao WHERE idsessao = 'S-DELEGATE'");
			assertTrue(rs.next());
			assertEquals("v", rs.getString("valor"));
		}
		assertEquals(1, curto.executeUpdate("DELETE FROM sessao WHERE idsessao = 'S-DELEGATE'"));
		// The failing calls run inside Apoio.semConexaoAberta, whose result must be true, while
		// each SQL error must surface as BusinessException.
		assertTrue(Apoio.semConexaoAberta(() -> {
			assertThrows(BusinessException.class, () -> curto.executeQuery("SELECT * FROM tabela_inexistente"));
			assertThrows(BusinessException.class, () -> curto.executeUpdate("DELETE FROM tabela_inexistente"));
		}));
		// A name with no data source behind it also fails as BusinessException when used.
		assertThrows(BusinessException.class, () -> new DAODelegate("jdbc/xxxxBase").executeQuery("SELECT 1"));
	}
}
