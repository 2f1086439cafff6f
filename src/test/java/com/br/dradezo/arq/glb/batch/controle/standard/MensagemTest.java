/*
 * Checks Mensagem against the brcap4j database. Each test first resets a process row with
 * Apoio.processo, which also deletes any messages under ids starting with that process number.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;

import javax.sql.RowSet;

import org.junit.jupiter.api.Test;

class MensagemTest {

	@Test
	void naoLidasVoltamLegiveisUmaVezSo() throws Exception {
		Apoio.processo(9201, "http://localhost:1/BatchCT");
		String id = "9201@mensagens";
		Mensagem m = new Mensagem();
		m.setMensagem(id, "primeira");
		// The CR LF inside this text is expected back removed, as "segundalinha".
		m.setMensagem(id, "segunda\r\nlinha");

		RowSet rs = m.getMensagemNaoLida(id);
		StringBuilder lidas = new StringBuilder();
		while (rs.next())
			lidas.append(rs.getString("mensagem")).append(';');
		assertEquals("primeira;segundalinha;", lidas.toString());
		// Reading the unread messages marks them as read, so an immediate second read returns
		// nothing.
		assertFalse(m.getMensagemNaoLida(id).next());

		m.setMensagem(id, "terceira");
		rs = m.getMensagemNaoLida(id);
		assertTrue(rs.next());
		assertEquals("terceira", rs.getString("mensagem"));
		assertFalse(rs.next());

		rs = m.getMensagens(id);
		int todas = 0;
		while (rs.next())
			todas++;
		assertEquals(3, todas);
		assertTrue(m.getTodasMensagens().next());
	}

	@Test
	void textoAcimaDe4999CaracteresECortado() throws Exception {
		Apoio.processo(9202, "http://localhost:1/BatchCT");
		String id = "9202@longa";
		// 6000 characters go in and 4999 come back.
		new Mensagem().setMensagem(id, "x".repeat(6000));
		RowSet rs = new Mensagem().getMensagens(id);
		assertTrue(rs.next());
		assertEquals(4999, rs.getString("mensagem").length());
	}
}
