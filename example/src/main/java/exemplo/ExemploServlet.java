package exemplo;

import com.br.dradezo.arq.glb.persistenciaII.standard.DAODelegate;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.ViewException;
import com.br.dradezo.arq.glb.util.view.AbstractServletCT;
import com.br.dradezo.arq.glb.util.view.ControleSessao;
import com.br.dradezo.arq.glb.util.view.FormBean;

/**
 * The example controller: the parameter metodo names the method that answers the POST.
 */
public class ExemploServlet extends AbstractServletCT {

	public String getNomeModulo() {
		return "exm";
	}

	public FormBean getPaginaInicial(FormBean entrada) throws ViewException {
		entrada.setSaida("/index.html");
		return entrada;
	}

	/** Keeps the parameter valor for the user (class.properties lists this method). */
	public FormBean guardaValor(FormBean entrada) throws ViewException {
		try {
			ControleSessao sessao = new ControleSessao();
			sessao.setAtributo(entrada.getUsuario(), "valor", entrada.getParametro("valor"));
			log.setInfo("valor guardado = " + sessao.getAtributo(entrada.getUsuario(), "valor"), "guardaValor");
			return entrada;
		} catch (BusinessException e) {
			throw new ViewException(e);
		}
	}

	/** The processo rows, answered as XML. */
	public FormBean listaProcessos(FormBean entrada) throws ViewException {
		try {
			entrada.setLista(new DAODelegate("jdbc/ptgrBrcap4j").executeQuery("SELECT idprocesso, nomeprocesso, regra FROM processo ORDER BY idprocesso"));
			return entrada;
		} catch (BusinessException e) {
			throw new ViewException(e);
		}
	}
}
