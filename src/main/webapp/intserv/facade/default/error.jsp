<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The page that RootServlet shows when a request fails. --%>
<%
	Throwable error = (Throwable) request.getAttribute("javax.servlet.error.exception");
	String message = String.valueOf(error == null ? "" : error.getMessage()).replace("&", "&amp;").replace("<", "&lt;");
%>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p>Request: <%= String.valueOf(request.getAttribute("url")).replace("&", "&amp;").replace("<", "&lt;") %></p>
<p>Message: <span id="error"><%= message %></span></p>
</body>
</html>
