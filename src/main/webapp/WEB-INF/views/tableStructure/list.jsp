<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>表结构一览</title>
</head>
<body>
<h1>表结构一览</h1>
<p>表名 <input id="search"> <button onclick="load(1)">查询</button></p>
<form method="post" action="${pageContext.request.contextPath}/rest/${rm}/export_word">
    <table border="1">
        <thead><tr><th></th><th>表名</th><th>中文名</th></tr></thead>
        <tbody id="rows"></tbody>
    </table>
    <p>
        <button type="button" onclick="load(current - 1)">上一页</button>
        <span id="info"></span>
        <button type="button" onclick="load(current + 1)">下一页</button>
        <button type="submit">导出Word</button> (不勾选则导出全部)
    </p>
</form>
<script>
var url = '${pageContext.request.contextPath}/rest/${rm}', pageSize = 10, current = 1, total = 0;

function cell(text) {
    var td = document.createElement('td');
    td.textContent = text;
    return td;
}

function load(page) {
    if (page < 1 || (page > 1 && (page - 1) * pageSize >= total)) {
        return;
    }
    var condition = JSON.stringify({tableName: document.getElementById('search').value});
    fetch(url + '?page=' + page + '&pageSize=' + pageSize + '&searchCondition=' + encodeURIComponent(condition))
        .then(function (response) { return response.json(); })
        .then(function (result) {
            current = page;
            total = result.total;
            var rows = document.getElementById('rows');
            rows.innerHTML = '';
            (total > 0 ? result.data : []).forEach(function (table) {
                var tr = document.createElement('tr'), box = document.createElement('input');
                box.type = 'checkbox';
                box.name = 'ck_ids';
                box.value = table.tableName + '=' + table.chineseName;
                tr.appendChild(document.createElement('td')).appendChild(box);
                tr.appendChild(cell(table.tableName));
                tr.appendChild(cell(table.chineseName));
                rows.appendChild(tr);
            });
            document.getElementById('info').textContent = '第 ' + page + ' 页，共 ' + total + ' 个表';
        });
}

load(1);
</script>
</body>
</html>
