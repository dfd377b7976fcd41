/* The page's half of the bridge (native half: com.alnerel.hbles.bridge.HXBridgeWebView).
 * Messages wait in a queue; loading a yy:// URL asks native code to fetch them.
 * Native code runs this file as a javascript: URL, which drops its line breaks: every statement
 * ends with a semicolon and comments are block comments. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var messageHandler;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function doSend(message, callback) {
        if (callback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        queue.push(message);
        frame.src = 'yy://__QUEUE_MESSAGE__/';
    }

    /* Native replies are JSON text: the page gets them as objects where they parse. */
    function parse(data) {
        try {
            return JSON.parse(data);
        } catch (e) {
            return data;
        }
    }

    window.WebViewJavascriptBridge = {
        /* handler gets the messages native code sends with send(data). */
        init: function (handler) {
            messageHandler = handler;
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, callback) {
            doSend({handlerName: handlerName, data: data}, callback);
        },
        send: function (data, callback) {
            doSend({data: data}, callback);
        },
        _fetchQueue: function () {
            var messages = JSON.stringify(queue);
            queue = [];
            frame.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messages);
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(parse(message.responseData));
                }
                return;
            }
            var reply = function (data) {
                if (message.callbackId) {
                    doSend({responseId: message.callbackId, responseData: data});
                }
            };
            var handler = message.handlerName ? handlers[message.handlerName] : messageHandler;
            if (handler) {
                handler(parse(message.data), reply);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
