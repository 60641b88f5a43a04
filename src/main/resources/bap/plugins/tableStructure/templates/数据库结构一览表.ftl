<#ftl output_format="XML">
<#-- Word 2003 XML. data: one entry per table, with tableList (name, Chinese name) and columList. -->
<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<?mso-application progid="Word.Document"?>
<w:wordDocument xmlns:w="http://schemas.microsoft.com/office/word/2003/wordml">
<w:body>
<w:p><w:r><w:rPr><w:b/><w:sz w:val="32"/></w:rPr><w:t>数据库结构一览表</w:t></w:r></w:p>
<#list data as table>
<#list table.tableList as head>
<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>${head.tablename} ${head.chinesename!}</w:t></w:r></w:p>
</#list>
<w:tbl>
<w:tblPr><w:tblBorders><w:top w:val="single" w:sz="4"/><w:left w:val="single" w:sz="4"/><w:bottom w:val="single" w:sz="4"/><w:right w:val="single" w:sz="4"/><w:insideH w:val="single" w:sz="4"/><w:insideV w:val="single" w:sz="4"/></w:tblBorders></w:tblPr>
<w:tblGrid><#list 1..9 as i><w:gridCol w:w="1000"/></#list></w:tblGrid>
<w:tr><#list ["列名", "类型", "长度", "说明", "主键", "外键", "外键表", "外键列", "索引"] as title><@cell title/></#list></w:tr>
<#list table.columList as colum>
<w:tr><#list ["columName", "columType", "columSize", "remarks", "pkName", "fkName", "fkTableName", "fkColumName", "columPosition"] as key><@cell colum[key]!/></#list></w:tr>
</#list>
</w:tbl>
<w:p/>
</#list>
</w:body>
</w:wordDocument>
<#macro cell text=""><w:tc><w:p><w:r><w:t>${text}</w:t></w:r></w:p></w:tc></#macro>
