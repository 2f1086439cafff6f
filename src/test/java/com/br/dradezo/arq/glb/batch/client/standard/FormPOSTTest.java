/*
 * Starts an in-process HTTP server that records each request body and replies with the text in
 * resposta. Application's test mode, FormPOST and ClientJMS are then driven against it. Each test
 * gets a fresh server and an empty recebidos list. A test can change resposta partway through to
 * alter the replies that come after.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.batch.controle.standard.Processo;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FormPOSTTest {

	private HttpServer server;
	private final List<String> recebidos = new ArrayList<>();
	private String resposta = "1\n";
	private String url;

	@BeforeEach
	void servidor() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The raw body is stored as it arrived, so the assertions compare the exact form-encoded
		// string.
		server.createContext("/", troca -> {
			recebidos.add(new String(troca.getRequestBody().readAllBytes()));
			byte[] b = resposta.getBytes();
			// The content length is the byte count of resposta, so an empty resposta sends an
			// empty body.
			troca.sendResponseHeaders(200, b.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/BatchCT";
	}

	@AfterEach
	void para() {
		server.stop(0);
	}

	@Test
	void applicationTestePostaOFormularioFixo() {
		Application.main(new String[] {"teste", url});
		assertEquals(List.of("parametro0=doTeste&parametro1=PARAMETRO_1"), recebidos);
	}

	@Test
	void formPostDevolveALinhaDaResposta() throws Exception {
		FormPOST f = new FormPOST();
		f.setPostURL(url);
		f.putParametros("a");
		assertEquals("1", f.executePost());
		// An empty reply carries no line, so the next call returns null.
		resposta = "";
		assertNull(f.executePost());
	}

	@Test
	void formPostSemUrlOuSemParametros() {
		FormPOST semUrl = new FormPOST();
		semUrl.putParametros("a");
		assertEquals("Falta o nome da url", assertThrows(BusinessException.class, semUrl::executePost).getMensagemSistema());
		FormPOST semParametros = new FormPOST();
		semParametros.setPostURL(url);
		assertEquals("Falta os parametros de entrada", assertThrows(BusinessException.class, semParametros::executePost).getMensagemSistema());
		// Neither rejected call reached the server.
		assertTrue(recebidos.isEmpty());
	}

	@Test
	void clientJmsAceita1ERecusa0() throws Exception {
		Apoio.processo(9301, url);
		Processo p = new Processo(9301);
		new ClientJMS().execute(p, "9301@x");
		assertEquals(List.of("parametro0=9301@x"), recebidos);
		// From here the server answers 0, which ClientJMS must turn into BusinessException.
		resposta = "0\n";
		assertThrows(BusinessException.class, () -> new ClientJMS().execute(p, "9301@x"));
	}
}
