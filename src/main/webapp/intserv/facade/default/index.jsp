<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The log-in page that RootServlet sends a visitor to, with the reason in is_loginMsg. --%>
<html>
<head><title>Log in</title></head>
<body>
<h1>Log in</h1>
<p>Message: <span id="loginMsg"><%= request.getAttribute("is_loginMsg") == null ? "" : request.getAttribute("is_loginMsg") %></span></p>
</body>
</html>
