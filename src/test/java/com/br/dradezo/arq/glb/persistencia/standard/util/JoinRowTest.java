/*
 * Checks that JoinRow keeps only the rows whose key appears in both row sets, with the key column
 * given once by name and once by position.
 */
package com.br.dradezo.arq.glb.persistencia.standard.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import javax.sql.RowSet;

import org.junit.jupiter.api.Test;

import static com.br.dradezo.arq.Apoio.rowSet;

class JoinRowTest {

	@Test
	void juntaDoisRowSetsPeloNomeDaColunaEPeloIndice() throws Exception {
		JoinRow jr = new JoinRow();
		jr.putRowSet(rowSet(new String[] {"contrato", "cliente"}, new String[][] {{"10", "Ana"}, {"20", "Bia"}, {"30", "Cid"}}), "contrato");
		// Column 1 here is contrato, because JDBC column positions start at 1.
		jr.putRowSet(rowSet(new String[] {"contrato", "valor"}, new String[][] {{"20", "200"}, {"30", "300"}, {"40", "400"}}), 1);
		RowSet rs = jr.execute();
		Set<String> juntas = new TreeSet<>();
		while (rs.next())
			juntas.add(rs.getString("cliente") + "=" + rs.getString("valor"));
		// Keys 10, 20, 30 meet 20, 30, 40, so only 20 and 30 survive, giving Bia=200 and Cid=300;
		// comparing as sets ignores row order.
		assertEquals(Set.of("Bia=200", "Cid=300"), juntas);
	}
}
