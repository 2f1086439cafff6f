/*
 * Exercises Processo and Processamento on the brcap4j database. It covers loading a process with
 * its normalized fields, creating exclusive processamentos, concurrent creation and the allowed
 * status changes. Each test resets its own process id through Apoio.processo, so the tests share
 * no rows.
 */
package com.br.dradezo.arq.glb.batch.controle.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class ProcessamentoTest {

	@Test
	void processoLidoDoBancoEProcessoInexistente() throws Exception {
		Apoio.processo(9101, "http://localhost:1/BatchCT");
		Processo p = new Processo(9101);
		assertEquals("EXCLUSIVA", p.getRegra());
		// The seeded row holds 'Destino@Teste' and ' Suporte ', so Processo must lowercase the
		// recipient and trim and uppercase the team.
		assertEquals("destino@teste", p.getDestinatario());
		assertEquals("SUPORTE", p.getEquipe());
		BusinessException e = assertThrows(BusinessException.class, () -> new Processo(-9101));
		assertEquals("Não existe registro para o idProcesso - -9101", e.getMessage());
	}

	@Test
	void criacaoExclusivaEAnexoComCerquilha() throws Exception {
		Apoio.processo(9102, "http://localhost:1/BatchCT");
		String id = Processamento.createProcessamentoExclusivo(9102, null);
		assertTrue(id.startsWith("9102@"), id);
		Processamento pr = new Processamento(id);
		assertEquals(Processamento.CST_STATUS_INICIADO, pr.getStatus());
		assertNull(pr.getParametro());
		// While the exclusive run is open, a second request inserts nothing and returns the
		// existing id prefixed with '#'.
		assertEquals("#" + id, Processamento.createProcessamentoExclusivo(9102, "outro"));
		pr.setStatusProcessando();
		// A run that is processing still blocks a new one, just as an initiated one does.
		assertEquals("#" + id, Processamento.createProcessamentoExclusivo(9102, "outro"));
		assertThrows(BusinessException.class, () -> new Processamento("9102@inexistente"));
	}

	/** Runs started at the same time: one inserts, the others attach to it. */
	@Test
	void criacaoExclusivaAoMesmoTempo() throws Exception {
		Apoio.processo(9104, "http://localhost:1/BatchCT");
		// The eight tasks all wait on one latch, so their calls start together and race on the
		// insert.
		ExecutorService execucoes = Executors.newFixedThreadPool(8);
		CountDownLatch largada = new CountDownLatch(1);
		List<Future<String>> ids = new ArrayList<>();
		for (int i = 0; i < 8; i++)
			ids.add(execucoes.submit(() -> {
				largada.await();
				return Processamento.createProcessamentoExclusivo(9104, "p");
			}));
		largada.countDown();
		for (Future<String> id : ids)
			assertTrue(id.get().startsWith("9104@") || id.get().startsWith("#9104@"), id.get());
		execucoes.shutdown();
		// Exactly one row must exist however the eight calls interleaved.
		assertEquals("1", Apoio.consulta("brcap4j", "SELECT count(*) FROM processamento WHERE idprocesso = 9104"));
	}

	@Test
	void regrasDeStatus() throws Exception {
		Apoio.processo(9103, "http://localhost:1/BatchCT");
		Processamento pr = new Processamento(Processamento.createProcessamentoExclusivo(9103, "p"));
		// Finishing straight from INICIADO is refused, so the run must be set processing first.
		assertThrows(BusinessException.class, () -> pr.setStatusFinalizado("cedo"));
		pr.setStatusProcessando();
		assertNull(pr.getMsgSaida());
		assertThrows(BusinessException.class, pr::setStatusProcessando);
		// The trailing newline is stripped from the stored output message.
		pr.setStatusFinalizado("pronto\n");
		assertEquals(Processamento.CST_STATUS_FINALIZADO, pr.getStatus());
		assertEquals("pronto", pr.getMsgSaida());
		// Once FINALIZADO, an error call leaves the status unchanged.
		pr.setStatusError("tarde");
		assertEquals(Processamento.CST_STATUS_FINALIZADO, pr.getStatus());

		// With the previous run finalized, a new exclusive run is created rather than attached.
		Processamento outro = new Processamento(Processamento.createProcessamentoExclusivo(9103, "p"));
		outro.setStatusError("falhou");
		assertEquals(Processamento.CST_STATUS_ERRO, outro.getStatus());
		assertEquals("falhou", outro.getMsgSaida());
		// A run in ERRO cannot go back to processing.
		assertThrows(BusinessException.class, outro::setStatusProcessando);
	}
}
