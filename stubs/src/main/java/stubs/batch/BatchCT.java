package stubs.batch;

import com.br.dradezo.arq.glb.batch.controle.standard.Processamento;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * STAND-IN for the batch server: the application server's BatchCT servlet at processo.url, to
 * which ClientJMS posts parametro0=<idProcessamento>. For a processamento that can run it runs it
 * through the project's own Processamento (PROCESSANDO, then FINALIZADO with a message) and replies
 * the line "1"; for anything it cannot run it replies "0" and changes nothing. It prints what it
 * received.
 *
 * Start: java ... stubs.batch.BatchCT [port] (8085 by default; any path answers).
 */
public class BatchCT {

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		server.createContext("/", BatchCT::atende);
		server.start();
		System.out.println("BatchCT (stand-in) em http://localhost:" + porta + "/BatchCT");
	}

	private static void atende(HttpExchange troca) throws IOException {
		String form = new String(troca.getRequestBody().readAllBytes());
		System.out.println("BatchCT recebeu: " + form);
		byte[] resposta = (executa(form) + "\n").getBytes();
		troca.sendResponseHeaders(200, resposta.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(resposta);
		}
	}

	/** FormPOST sends the values as they are, not URL-encoded. */
	private static String executa(String form) {
		for (String campo : form.split("&")) {
			if (!campo.startsWith("parametro0="))
				continue;
			try {
				Processamento processamento = new Processamento(campo.substring("parametro0=".length()));
				processamento.setStatusProcessando();
				processamento.setStatusFinalizado("Processado pelo BatchCT (stand-in), parametro " + processamento.getParametro());
				return "1";
			} catch (BusinessException e) {
				System.out.println("BatchCT nao executou: " + e.getMessage());
			}
		}
		return "0";
	}
}
