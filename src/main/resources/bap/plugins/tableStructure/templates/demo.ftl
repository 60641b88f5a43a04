<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>模板示例</title></head>
<body>
<h1>模板示例</h1>
<p>FreeMarker 模板 demo.ftl，生成于 ${.now?string("yyyy-MM-dd HH:mm:ss")}。</p>
</body>
</html>
