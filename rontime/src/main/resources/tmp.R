# Starts the ViolinPlots interactive session: runs the app.R that ShinyViolinCalc wrote in the
# output folder (FJ_OUTS_FOLDER) and opens it in the browser. The address is printed too, for
# opening by hand where no browser opens.
shiny::runApp("FJ_OUTS_FOLDER", launch.browser = function(url) {
    message("ViolinPlots interactive session: ", url)
    try(utils::browseURL(url))
})
