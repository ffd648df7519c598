/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.http;

import de.pridanex.api.http.servletapi.ServletProtocolException;
import de.pridanex.api.http.servletapi.SimpleProtocolHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** Eingebetteter HTTP-Server (Jetty), der ProtocolHandler unter /name bereitstellt. */
public class HTTPServer {

  private final Server server;

  private final ServletContextHandler handlers = new ServletContextHandler();

  public HTTPServer(int port) {
    this.server = new Server(port);
    this.server.setHandler(this.handlers);
  }

  public void addServletProtocolHandler(String name, final SimpleProtocolHandler handler) throws HTTPServerException {
    this.handlers.addServlet(new ServletHolder(new HttpServlet() {
      private static final long serialVersionUID = 1L;

      @Override
      protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        resp.setContentType("text/plain;charset=UTF-8");
        try {
          int code = handler.handle(req, resp);
          if (code >= 0) {
            resp.setStatus(code);
          }
        } catch (ServletProtocolException e) {
          throw new ServletException(e);
        }
      }
    }), "/" + name);
  }

  public void start() throws HTTPServerException {
    try {
      this.server.start();
    } catch (Exception e) {
      throw new HTTPServerException(e);
    }
  }

  public void join() throws InterruptedException {
    this.server.join();
  }

  public void stop() throws Exception {
    this.server.stop();
  }

}
