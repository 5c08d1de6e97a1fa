<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Registration</title>
</head>
<body>
<h3>This server is not registered</h3>
<p>Upload the licence file of this server to register it.</p>
<form id="lic" onsubmit="return upload()">
<input type="file" id="file">
<input type="submit" value="Register">
</form>
<p id="result"></p>
<script>
var server = "${servletURL}";
function upload() {
    var file = document.getElementById("file").files[0];
    if (!file) { return false; }
    var xhr = new XMLHttpRequest();
    xhr.open("POST", server + "?op=fr_attach&cmd=ah_upload&filename=" + encodeURIComponent(file.name), true);
    xhr.onload = function () {
        var id = JSON.parse(xhr.responseText).attach_id;
        var lic = new XMLHttpRequest();
        lic.open("GET", server + "?op=fr_attach&cmd=ah_lic_download&id=" + id, true);
        lic.onload = function () { document.getElementById("result").textContent = lic.responseText; };
        lic.send();
    };
    xhr.send(file);
    return false;
}
</script>
</body>
</html>
