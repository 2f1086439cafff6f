/*
 * Runs both controller types in an embedded Jetty server and drives them over HTTP. The metodo
 * parameter names the public method to call. Its FormBean result either forwards to the page set
 * with setSaida or is rendered as XML from its lista, and errors come back as XML with a mensagem
 * element. The byte controller also sends a file download with its MIME type and parses multipart
 * uploads into attributes. The server starts once for all tests and stops after them.
 */
package com.br.dradezo.arq.glb.util.view;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.ViewException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.prm.FiltroPermissao;

/** Both controllers in a servlet container, behind the permission filter's stand-in. */
class ControladoresTest {

	static Server server;
	static String base;
	/**
	 * One client, shared by every test, since tests only send requests.
	 */
	static final HttpClient http = HttpClient.newHttpClient();

	@BeforeAll
	static void container() throws Exception {
		// Port 0 lets the system choose a free port; the chosen one is read back from getURI
		// below.
		server = new Server(new java.net.InetSocketAddress("localhost", 0));
		ServletContextHandler ctx = new ServletContextHandler();
		// HttpClient sends no authenticated user, so the filter falls back to its init-param and
		// every request runs as ana. Because the filter applies only to REQUEST dispatch, it does
		// not run again on forwards, and the forward to /pagina sees the attributes set on the
		// original request.
		ctx.addFilter(FiltroPermissao.class, "/*", EnumSet.of(DispatcherType.REQUEST)).setInitParameter("usuario", "ana");
		ctx.addServlet(Controlador.class, "/ct");
		ctx.addServlet(ControladorByte.class, "/byte");
		ctx.addServlet(Pagina.class, "/pagina");
		server.setHandler(ctx);
		server.start();
		// The trailing slash is stripped so that paths such as "/ct" can be appended directly.
		base = server.getURI().toString().replaceAll("/$", "");
	}

	@AfterAll
	static void para() throws Exception {
		server.stop();
	}

	/**
	 * Sends the form as a URL-encoded POST body and returns the reply as text.
	 */
	static HttpResponse<String> post(String caminho, String form) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(base + caminho)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void despachaParaOMetodoNomeadoEResponde() throws Exception {
		// encaminha forwards to /pagina, which prints the filter's user and the original x
		// parameter; trim drops the newline from println.
		assertEquals("pagina de ana: x=1", post("/ct", "metodo=encaminha&x=1").body().trim());
		// Whitespace between tags is removed so the check does not depend on the indentation of
		// the response.
		String xml = post("/ct", "metodo=lista&nome=Bia").body().replaceAll(">\\s+<", "><");
		assertTrue(xml.contains("<brcap4j><row><usuario>ana</usuario><nome>Bia</nome></row></brcap4j><!-- null -->"), xml);
	}

	@Test
	void errosRespondidosComoXml() throws Exception {
		// With no metodo, the reply has an empty row and the message, with the angle brackets
		// escaped.
		assertTrue(post("/ct", "x=1").body().contains("<row></row><mensagem>O parâmetro &lt;metodo&gt; não foi informado</mensagem></brcap4j>"));
		// The value "<b>nenhum" arrives escaped inside the message, followed by the controller's
		// class name; note the two spaces the expected text contains.
		assertTrue(post("/ct", "metodo=%3Cb%3Enenhum").body().contains("<mensagem>O método &lt;b&gt;nenhum  não existe na classe " + Controlador.class.getName() + "</mensagem>"));
		// A BusinessException wrapped in ViewException has its own message reported as mensagem.
		assertTrue(post("/ct", "metodo=falha").body().contains("<row></row><mensagem>falhou no negocio</mensagem></brcap4j>"));
	}

	@Test
	void baixaArquivoComMimeTypeERecebeUpload() throws Exception {
		// metodo goes in the query string here, and the body is empty.
		HttpResponse<String> r = post("/byte?metodo=baixa", "");
		assertEquals("text/csv", r.headers().firstValue("Content-Type").orElse(""));
		// The header's file name is the name of the File given to setFile.
		assertEquals("attachment; filename=\"dados.csv\"", r.headers().firstValue("Content-Disposition").orElse(""));
		assertEquals("a;b\n1;2\n", r.body());

		// Multipart body with boundary LIMITE: one plain field, three parts sharing the name cor,
		// and a file part.
		String corpo = "--LIMITE\r\nContent-Disposition: form-data; name=\"descricao\"\r\n\r\nremessa\r\n"
				+ "--LIMITE\r\nContent-Disposition: form-data; name=\"cor\"\r\n\r\nazul\r\n--LIMITE\r\nContent-Disposition: form-data; name=\"cor\"\r\n\r\nverde\r\n"
				+ "--LIMITE\r\nContent-Disposition: form-data; name=\"cor\"\r\n\r\nroxo\r\n"
				+ "--LIMITE\r\nContent-Disposition: form-data; name=\"arquivo\"; filename=\"r.txt\"\r\nContent-Type: text/plain\r\n\r\nconteudo do arquivo\r\n"
				+ "--LIMITE--\r\n";
		String xml = http.send(HttpRequest.newBuilder(URI.create(base + "/byte?metodo=recebe")).header("Content-Type", "multipart/form-data; boundary=LIMITE")
				.POST(HttpRequest.BodyPublishers.ofString(corpo)).build(), HttpResponse.BodyHandlers.ofString()).body();
		// The expected row shows that the file part arrives as a FileItem, the plain field as a
		// String, and the repeated field as an array in posted order.
		assertTrue(xml.replaceAll(">\\s+<", "><").contains("<row><nome>r.txt</nome><conteudo>conteudo do arquivo</conteudo><descricao>remessa</descricao><cores>[azul, verde, roxo]</cores></row>"), xml);

		// The first 60 characters end inside the first part's headers and have no closing
		// boundary, so parsing fails and the failure must come back as XML with an empty row and a
		// message.
		String truncado = http.send(HttpRequest.newBuilder(URI.create(base + "/byte?metodo=recebe")).header("Content-Type", "multipart/form-data; boundary=LIMITE")
				.POST(HttpRequest.BodyPublishers.ofString(corpo.substring(0, 60))).build(), HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(truncado.contains("<row></row><mensagem>"), truncado);
	}

	public static class Controlador extends AbstractServletCT {
		public String getNomeModulo() {
			return "glb";
		}

		/**
		 * Returns its input unchanged.
		 */
		public FormBean getPaginaInicial(FormBean entrada) {
			return entrada;
		}

		/**
		 * setSaida names the path that the controller forwards to instead of writing XML.
		 */
		public FormBean encaminha(FormBean entrada) {
			entrada.setSaida("/pagina");
			return entrada;
		}

		/**
		 * Builds a one-row set from the filter's user and the posted nome; setLista makes that row
		 * the XML reply.
		 */
		public FormBean lista(FormBean entrada) throws Exception {
			entrada.setLista(Apoio.rowSet(new String[] {"usuario", "nome"}, new String[][] {{entrada.getUsuario(), entrada.getParametro("nome")}}));
			return entrada;
		}

		/**
		 * The inner BusinessException's message is what the error test expects to see in the
		 * reply.
		 */
		public FormBean falha(FormBean entrada) throws ViewException {
			throw new ViewException(new BusinessException("falhou no negocio"));
		}
	}

	public static class ControladorByte extends AbstractServletByteCT {
		public String getNomeModulo() {
			return "glb";
		}

		public FormBeanByte getPaginaInicial(FormBeanByte entrada) {
			return entrada;
		}

		public FormBeanByte baixa(FormBeanByte entrada) throws IOException {
			// A new temporary directory on each call keeps the fixed name dados.csv from clashing,
			// and that name is the one the download announces.
			File f = new File(Files.createTempDirectory("baixa").toFile(), "dados.csv");
			Files.writeString(f.toPath(), "a;b\n1;2\n");
			entrada.setFile(f);
			entrada.setMimeType("text/csv");
			return entrada;
		}

		public FormBeanByte recebe(FormBeanByte entrada) throws Exception {
			// Upload fields are read back by part name, as the test's expected row shows.
			FileItem item = (FileItem) entrada.getAtributo("arquivo");
			// A field sent three times comes back as an array, so Arrays.toString gives [azul,
			// verde, roxo].
			entrada.setLista(Apoio.rowSet(new String[] {"nome", "conteudo", "descricao", "cores"}, new String[][] {{item.getName(), item.getString(),
					(String) entrada.getAtributo("descricao"), java.util.Arrays.toString((Object[]) entrada.getAtributo("cor"))}}));
			return entrada;
		}
	}

	/** The page a controller forwards to. */
	public static class Pagina extends HttpServlet {
		/**
		 * The forward keeps the POST method, so doPost answers; prmUsuario is the request
		 * attribute set before the forward.
		 */
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.getWriter().println("pagina de " + request.getAttribute("prmUsuario") + ": x=" + request.getParameter("x"));
		}
	}
}
