package stubs.prm;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * STAND-IN for the permission framework's filter (prm, a sign-in service that is not part of this
 * project), which runs before the controllers and sets on each request the user, prmUsuario, and
 * the credential, prmObjCredencial. The user is the request's authenticated user or, without one,
 * the filter's init-param "usuario"; the credential is that user's name, which the Identificador
 * stand-in accepts.
 */
public class FiltroPermissao implements Filter {

	private String usuario;

	public void init(FilterConfig config) {
		usuario = config.getInitParameter("usuario");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		String login = ((HttpServletRequest) request).getRemoteUser();
		if (login == null)
			login = usuario;
		request.setAttribute("prmUsuario", login);
		request.setAttribute("prmObjCredencial", login);
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
