# ViolinPlots interactive session, a Shiny app. ShinyViolinCalc fills the FJ_ placeholders and
# writes this file as app.R in the output folder, where tmp.R runs it. R stops when the browser
# session ends.
library(shiny)
library(ggplot2)

dataFile   <- "FJ_DATA_FILE_PATH"
outputFile <- "FJ_CSV_OUPUT_FILE"
sampleName <- "FJ_SAMPLE_NAME"
outsFolder <- "FJ_OUTS_FOLDER"
catPar     <- "FJ_CAT_PAR"
popMapText <- "FJ_CATPOP_MAP"   # Java's map text {key=name, ...}: gate midpoint key to population

data <- read.csv(dataFile, check.names = FALSE)
matches <- function(par) names(data) == par | sub(" :: .*$", "", names(data)) == par

# The key of a value, rounded the way ViolinBox rounds a gate's midpoint: to a whole number
# (half up), then to two significant digits (half down), e.g. 125 -> "120", 3.05 -> "3".
popKey <- function(x) {
    a <- floor(x + 0.5)
    scale <- 10^pmax(ifelse(a == 0, 0, floor(log10(abs(a)))) - 1, 0)
    q <- a / scale
    format(scale * (trunc(q) + sign(q) * (abs(q - trunc(q)) > 0.5)), scientific = FALSE, trim = TRUE)
}

popMap <- character(0)
mapBody <- sub("^\\{(.*)\\}$", "\\1", popMapText)
if (nchar(mapBody) > 0) {
    entries <- strsplit(mapBody, ", (?=-?[0-9]+=)", perl = TRUE)[[1]]
    popMap <- setNames(sub("^[^=]*=", "", entries), sub("=.*$", "", entries))
}

if (nchar(catPar) > 0 && any(matches(catPar))) {
    values <- data[[which(matches(catPar))[1]]]
    keys <- popKey(values)
    data$Population <- ifelse(keys %in% names(popMap), popMap[keys], as.character(values))
    plotChoices <- names(data)[!matches(catPar) & names(data) != "Population"]
} else {
    data$Population <- sampleName
    plotChoices <- setdiff(names(data), "Population")
}

ui <- fluidPage(
    titlePanel(paste("ViolinPlots:", sampleName)),
    sidebarLayout(
        sidebarPanel(
            selectInput("pars", "Parameters", choices = plotChoices,
                        selected = head(plotChoices, 2), multiple = TRUE),
            checkboxInput("violin", "Violin", TRUE),
            checkboxInput("box", "Box-n-Whisker", TRUE),
            checkboxInput("jitter", "Jitter", FALSE),
            actionButton("save", "Save the data with population names"),
            helpText(textOutput("saved")),
            helpText(paste("Output folder:", outsFolder))
        ),
        mainPanel(plotOutput("plot", height = "600px"))
    )
)

server <- function(input, output, session) {
    session$onSessionEnded(function() stopApp())
    output$plot <- renderPlot({
        req(input$pars)
        long <- do.call(rbind, lapply(input$pars, function(par)
            data.frame(Population = data$Population, Parameter = factor(par, levels = input$pars), Value = data[[par]])))
        p <- ggplot(long, aes(x = Population, y = Value, fill = Population)) +
            facet_wrap(~Parameter, scales = "free_y") +
            labs(x = if (nchar(catPar) > 0) catPar else "Sample")
        if (input$violin) p <- p + geom_violin(scale = "width", alpha = 0.8)
        if (input$box) p <- p + geom_boxplot(width = if (input$violin) 0.2 else 0.6, outlier.shape = NA)
        if (input$jitter) p <- p + geom_jitter(width = 0.1, height = 0, size = 0.5, alpha = 0.5)
        p
    })
    observeEvent(input$save, {
        write.csv(data, outputFile, row.names = FALSE)
        output$saved <- renderText(paste("Saved", outputFile))
    })
}

shinyApp(ui, server)
