// Notes and highlights in an article page. The app (ArticleDetailFragment) calls these functions with
// loadUrl("javascript:..."); they answer through the page's bridge, window.MyJavaScriptInterface.
// Splash copies this folder (notes_js) beside the downloaded articles, whose pages load it.
var savedRange = null;

document.addEventListener('selectionchange', function () {
    var selection = window.getSelection();
    if (selection.rangeCount > 0 && !selection.isCollapsed) {
        savedRange = selection.getRangeAt(0).cloneRange();
    }
});

// Wraps the selected text in a highlight whose id is the note's id, and has the app save the note.
// Without a selection (an edited note) there is nothing to wrap.
function highlightsText() {
    if (savedRange == null || savedRange.collapsed) {
        return;
    }
    var highlight = document.createElement('span');
    highlight.id = String(Date.now());
    highlight.className = 'highlight';
    highlight.style.backgroundColor = '#fff59d';
    try {
        highlight.appendChild(savedRange.extractContents());
        savedRange.insertNode(highlight);
    } catch (e) {
        window.MyJavaScriptInterface.invalidSelection();
        return;
    }
    savedRange = null;
    window.MyJavaScriptInterface.saveNoteId(highlight.id, highlight.textContent, '');
}

// Puts a note icon after each highlight (a "highlight:ID" link, which opens the note) and keeps the page.
function wrapNotesAndAddNotesIcon() {
    var highlights = document.querySelectorAll('span.highlight');
    for (var i = 0; i < highlights.length; i++) {
        var next = highlights[i].nextSibling;
        if (next == null || next.className !== 'note-icon') {
            var icon = document.createElement('a');
            icon.className = 'note-icon';
            icon.href = 'highlight:' + highlights[i].id;
            icon.textContent = '\u270E';
            highlights[i].parentNode.insertBefore(icon, next);
        }
    }
    clearSelection();
    window.MyJavaScriptInterface.writeHtmlToSdCard('<html>' + document.documentElement.innerHTML + '</html>');
}

// Removes a note's highlight and icon, keeping its text.
function deleteTagValue(noteId) {
    var highlight = document.getElementById(String(noteId));
    if (highlight == null) {
        return;
    }
    var next = highlight.nextSibling;
    if (next != null && next.className === 'note-icon') {
        next.parentNode.removeChild(next);
    }
    while (highlight.firstChild) {
        highlight.parentNode.insertBefore(highlight.firstChild, highlight);
    }
    highlight.parentNode.removeChild(highlight);
}

// Hands the selected text to the app, which emails it with the note.
function getSelectedText() {
    window.MyJavaScriptInterface.selectedText(savedRange != null ? savedRange.toString() : window.getSelection().toString());
}

function clearSelection() {
    window.getSelection().removeAllRanges();
    savedRange = null;
}
